/*
 * Marks an entity with an effect whose only server-side work is drawing particles; StunClient
 * looks it up by the id "nortaza:stun" to decide whether the local player is stunned, so that
 * string and this effect's registry id must match. method_5552 limits method_5572 to even
 * durations, where it spawns three particles inside the body box and two in a box 1.5 times wider.
 */
package com.nortaza.effect;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_4081;

/**
 * Stun — client เช็ค effect นี้ด้วย id "nortaza:stun" เพื่อ block การกดท่า
 *
 * ★ HARMFUL effect + particle รอบตัว
 */
public class StunEffect extends class_1291 {

    public StunEffect() {
        // Uses field_18272, where the other two effects pass field_18271.
        super(class_4081.field_18272, 0x3366FF); // สีฟ้า
    }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        if (entity.method_37908() instanceof class_3218 serverLevel) {
            // ★ particle กระจายทั่วตัว
            for (int i = 0; i < 3; i++) {
                double ox = (entity.method_6051().method_43058() - 0.5) * entity.method_17681();
                double oy = entity.method_6051().method_43058() * entity.method_17682();
                double oz = (entity.method_6051().method_43058() - 0.5) * entity.method_17681();
                serverLevel.method_14199(class_2398.field_29644,
                        entity.method_23317() + ox,
                        entity.method_23318() + oy,
                        entity.method_23321() + oz,
                        1, 0, 0, 0, 0.1);
            }
            // ★ particle ลอยขึ้น กว้างกว่าตัว
            for (int i = 0; i < 2; i++) {
                // Horizontal spread is 1.5 × the width, so these can appear outside the body.
                serverLevel.method_14199(class_2398.field_38002,
                        entity.method_23317() + (entity.method_6051().method_43058() - 0.5) * entity.method_17681() * 1.5,
                        entity.method_23318() + entity.method_6051().method_43058() * entity.method_17682(),
                        entity.method_23321() + (entity.method_6051().method_43058() - 0.5) * entity.method_17681() * 1.5,
                        1, 0, 0.05, 0, 0.0);
            }
        }
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Same even-duration gate as MagicImmunityEffect.
        return duration % 2 == 0;
    }
}
