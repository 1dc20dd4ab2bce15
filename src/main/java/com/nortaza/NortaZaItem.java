/*
 * Defines the sphere item, whose mode is an int stored under MODE_KEY in the stack's tag: 0 means
 * attack and any other value counts as defense. Using the item while level.field_9236 is false and
 * player.method_5715() is true flips the mode and reports the new name through method_7353.
 * JusticeCommand and MagicResistCommand read the mode via getHeldSphere and isAttackMode, and the
 * tooltip shows it as well.
 */
package com.nortaza;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public class NortaZaItem extends class_1792 {

    public static final String MODE_KEY = "sphereMode";

    public NortaZaItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return true;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // Any other use returns the stack through method_22430 instead of method_22427, and the
        // mode is left unchanged.
        if (!level.field_9236 && player.method_5715()) {
            toggleMode(stack);
            player.method_7353(
                    class_2561.method_43469(
                            "item.nortaza.oracle_sphere.mode",
                            getModeName(stack)
                    ),
                    true
            );
            return class_1271.method_22427(stack);
        }

        return class_1271.method_22430(stack);
    }

    // Mode 0 is attack, mode 1 is defense
    public static void toggleMode(class_1799 stack) {
        class_2487 tag = stack.method_7948();
        // A current value of 0 becomes 1, and any other value, such as a stray 2, becomes 0, so a
        // toggle always lands on one of the two defined modes.
        int current = tag.method_10550(MODE_KEY);
        tag.method_10569(MODE_KEY, current == 0 ? 1 : 0);
    }

    public static int getMode(class_1799 stack) {
        // A stack without a tag reads as mode 0 (attack) without creating a tag. A stored value
        // other than 0 or 1 makes both isAttackMode and isDefenseMode false.
        if (!stack.method_7985()) return 0;
        return stack.method_7969().method_10550(MODE_KEY);
    }

    public static boolean isAttackMode(class_1799 stack) {
        return getMode(stack) == 0;
    }

    public static boolean isDefenseMode(class_1799 stack) {
        return getMode(stack) == 1;
    }

    /**
     * Every mode that is not 0 is labelled defense, including values outside 0 and 1.
     */
    public static class_2561 getModeName(class_1799 stack) {
        return isAttackMode(stack)
                ? class_2561.method_43471("item.nortaza.oracle_sphere.mode.attack")
                : class_2561.method_43471("item.nortaza.oracle_sphere.mode.defense");
    }

    @Nullable
    public static class_1799 getHeldSphere(class_1657 player) {
        // The method_6047() stack is checked before method_6079(), so when both hold a sphere the
        // first one's mode decides. Null means neither holds one.
        if (player.method_6047().method_7909() == Nortaza.ORACLE_SPHERE) {
            return player.method_6047();
        }
        if (player.method_6079().method_7909() == Nortaza.ORACLE_SPHERE) {
            return player.method_6079();
        }
        return null;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471("item.nortaza.oracle_sphere");
    }

    @Override
    public boolean method_7846() {
        return false;
    }

    @Override
    public boolean method_31567(class_1799 stack) {
        return false;
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return false;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("item.nortaza.oracle_sphere.lore"));
        // The mode line takes its name from getModeName, so it follows the same rule of 0 versus
        // anything else.
        tooltip.add(class_2561.method_43469("item.nortaza.oracle_sphere.tooltip.mode", getModeName(stack)));
        tooltip.add(class_2561.method_43471("item.nortaza.oracle_sphere.tooltip.hint"));
    }
}
