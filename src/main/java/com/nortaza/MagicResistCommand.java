/*
 * Registers /magicresist, which plays the "fmag" animation and the FMAG sound from the caster and
 * then applies Nortaza.MAGIC_IMMUNITY_EFFECT for EFFECT_DURATION (120), amplifier 0. The effect
 * goes to the caster, or in defense mode to the nearest other player within range.
 */
package com.nortaza;

import com.mojang.brigadier.CommandDispatcher;
import com.nortaza.network.NortazaNetwork;

import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

public class MagicResistCommand {

    private static final int EFFECT_DURATION = 120;

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("magicresist")
                .requires(source -> source.method_9259(2))
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    class_1799 sphere = NortaZaItem.getHeldSphere(player);
                    class_3222 target;
                    // Holding no sphere and attack mode both pick the caster. Only defense mode
                    // searches for a player, and it falls back to the caster when
                    // findNearestPlayer returns null.
                    if (sphere == null) {
                        target = player;
                    } else if (NortaZaItem.isAttackMode(sphere)) {
                        target = player;
                    } else {
                        class_3222 nearest = JusticeAbility.findNearestPlayer(player);
                        target = nearest != null ? nearest : player;
                    }
                    castMagicResist(player, target);
                    return 1;
                }));
    }

    private static void castMagicResist(class_3222 caster, class_3222 target) {
        // The caster is turned only toward another player, because facing itself would feed
        // faceTarget a zero offset, atan2(0, 0).
        if (target != caster) {
            JusticeAbility.faceTarget(caster, target);
        }
        NortazaNetwork.sendAnimationToAll(caster, "fmag");
        NortazaNetwork.sendJusticeSound(caster, NortazaSounds.FMAG);
        target.method_6092(new class_1293(Nortaza.MAGIC_IMMUNITY_EFFECT, EFFECT_DURATION, 0, false, true, true));
    }
}
