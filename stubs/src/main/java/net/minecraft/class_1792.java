// Stand-in for Minecraft's Item: the behaviour an item may override, with plain defaults.
package net.minecraft;

import java.util.List;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    public boolean method_7886(class_1799 stack) {
        return false;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public boolean method_7846() {
        return false;
    }

    public boolean method_31567(class_1799 stack) {
        return false;
    }

    public boolean method_7870(class_1799 stack) {
        return false;
    }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    /**
     * Gives the literal registry id, where Minecraft gives a translatable text built from the
     * item's translation key.
     */
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43470(String.valueOf(class_7923.field_41178.getId(this)));
    }

    public static class class_1793 {
        public class_1793 method_7889(int maxCount) {
            return this;
        }
    }
}
