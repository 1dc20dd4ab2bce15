package com.nortaza;

import com.mojang.brigadier.CommandDispatcher;
import com.nortaza.network.NortazaNetwork;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

/**
 * /sacrifice — ★ ไม่มี cooldown
 *
 * ไม่ถือ Sphere / Attack Mode: ยิงตัวเอง
 * Friendly Mode: /sacrifice friendly → ผู้เล่นที่ใกล้ที่สุด,  /sacrifice → KILL DAMAGE ใส่ entity ที่ใกล้ที่สุด
 * → ส่ง animation "fheal" และเสียงให้ client
 */
public class SacrificeCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("sacrifice")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            class_1799 sphere = NortaZaItem.getHeldSphere(player);
                            // The bare command counts as hostile, and only the "friendly"
                            // sub-command picks the player-only path.
                            castSacrifice(player, sphere, true);
                            return 1;
                        })
                        .then(class_2170.method_9247("friendly")
                                .executes(context -> {
                                    class_3222 player = context.getSource().method_9207();
                                    class_1799 sphere = NortaZaItem.getHeldSphere(player);
                                    castSacrifice(player, sphere, false);
                                    return 1;
                                })
                        )
        );
    }

    private static void castSacrifice(class_3222 player, class_1799 sphere, boolean hostile) {
        // ★ ส่ง animation fheal ให้ client
        NortazaNetwork.sendAnimationToAll(player, "fheal");
        NortazaNetwork.sendJusticeSound(player, NortazaSounds.FHEAL);

        if (sphere == null) {
            // ไม่ถือ Sphere → ยิงตัวเอง
            SacrificeAbility.executeOnSelf(player);
        } else {
            // Attack Mode sends the hit back to the caster whichever sub-command was used.
            if (NortaZaItem.isAttackMode(sphere)) {
                // ★ Attack Mode → ยิงตัวเอง
                SacrificeAbility.executeOnSelf(player);
            } else {
                if (hostile) {
                    // /sacrifice (Friendly Mode) → KILL DAMAGE ใส่ entity ที่ใกล้ที่สุด
                    SacrificeAbility.executeHostileOnFriend(player);
                } else {
                    // /sacrifice friendly (Friendly Mode) → ยิงเพื่อน
                    SacrificeAbility.executeFriendlyOnFriend(player);
                }
            }
        }
    }
}
