/*
 * Draws a moving particle display around an entity that carries this effect, making no other
 * change to the entity. method_5552 lets method_5572 run only on even duration values, and each
 * run emits three orbiting particles plus two at random points inside the entity's width and
 * height.
 */
package com.nortaza.effect;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_4081;

/**
 * Magic Immunity
 *
 * ★ VISUAL: particle วนรอบตัว + particle กระจายทั่วตัว
 *           ใครก็เห็น
 *
 * ★ ONGOING: ทำงานทุก 2 tick ในระหว่างมี effect
 */
public class MagicImmunityEffect extends class_1291 {

    public MagicImmunityEffect() {
        super(class_4081.field_18271, 0xCED1); // สีฟ้าอมเขียว
    }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        if (entity.method_37908() instanceof class_3218 serverLevel) {
            double centerY = entity.method_17682() / 2.0;

            // ★ ชั้นที่ 1: particles วนรอบตัว
            for (int i = 0; i < 3; i++) {
                // Three points spaced 2π/3 apart circle at radius 0.8, with field_6012 moving the
                // angle 0.1 rad per step. Example: field_6012 = 0 puts them at 0, 2.09 and 4.19
                // rad.
                double angle = (entity.field_6012 * 0.1 + i * Math.PI * 2 / 3) % (Math.PI * 2);
                double ox = Math.cos(angle) * 0.8;
                double oz = Math.sin(angle) * 0.8;
                // Vertical bob of up to ±0.5 around half height, phase-shifted by i for each
                // point.
                double oy = Math.sin(entity.field_6012 * 0.05 + i) * 0.5;
                serverLevel.method_14199(class_2398.field_38002,
                        entity.method_23317() + ox,
                        entity.method_23318() + centerY + oy,
                        entity.method_23321() + oz,
                        1, 0, 0, 0, 0.0);
            }

            // ★ ชั้นที่ 2: particles กระจายทั่วตัว (ระยิบระยับ)
            for (int i = 0; i < 2; i++) {
                serverLevel.method_14199(class_2398.field_29644,
                        entity.method_23317() + (entity.method_6051().method_43058() - 0.5) * entity.method_17681(),
                        entity.method_23318() + entity.method_6051().method_43058() * entity.method_17682(),
                        entity.method_23321() + (entity.method_6051().method_43058() - 0.5) * entity.method_17681(),
                        1, 0, 0.02, 0, 0.1);
            }
        }
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Even durations only, so method_5572 runs half as often.
        return duration % 2 == 0;
    }
}
