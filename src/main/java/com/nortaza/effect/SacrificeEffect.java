/*
 * Heals an entity that carries this effect and sprinkles particles on it, with the heal size set
 * by the amplifier that SacrificeAbility stacks. method_5552 always returns true, so method_5572
 * runs on every check: it heals first, then spawns particles only when field_6012 is a multiple of
 * 8.
 */
package com.nortaza.effect;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_4081;

/**
 * Sacrifice — สะสมจาก /sacrifice แต่ละครั้ง
 *
 * ★ VISUAL: particle ทั่วตัวทุก 0.4 วิ
 * ★ ONGOING HEAL: ทุก tick ฟื้น 0.075 * (amplifier+1) HP
 * ★ Level สูงสุด 9 → heal มากขึ้น
 */
public class SacrificeEffect extends class_1291 {

    public SacrificeEffect() {
        super(class_4081.field_18271, 0xFF4444); // สีแดงอ่อน
    }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        if (entity.method_37908() instanceof class_3218 serverLevel) {

            // ★★ HEAL ★★ ตาม level
            float healPerTick = (0.075f * (amplifier + 1));
            // Heal is skipped once method_6032 reaches method_6063, so an entity at that value
            // gets nothing.
            if (entity.method_6032() < entity.method_6063()) {
                entity.method_6025(healPerTick);
            }

            // ★ PARTICLE ทั่วตัว
            if (entity.field_6012 % 8 == 0) { // ทุก ~0.4 วิ
                // Three iterations with two particles each make six per passing step, each at its
                // own random point in the width and height box.
                for (int i = 0; i < 3; i++) {
                    double ox = (entity.method_6051().method_43058() - 0.5) * entity.method_17681();
                    double oy = entity.method_6051().method_43058() * entity.method_17682();
                    double oz = (entity.method_6051().method_43058() - 0.5) * entity.method_17681();

                    serverLevel.method_14199(class_2398.field_11211,
                            entity.method_23317() + ox,
                            entity.method_23318() + oy,
                            entity.method_23321() + oz,
                            1, 0, 0.1, 0, 0.0);

                    ox = (entity.method_6051().method_43058() - 0.5) * entity.method_17681();
                    oy = entity.method_6051().method_43058() * entity.method_17682();
                    oz = (entity.method_6051().method_43058() - 0.5) * entity.method_17681();

                    serverLevel.method_14199(class_2398.field_38002,
                            entity.method_23317() + ox,
                            entity.method_23318() + oy,
                            entity.method_23321() + oz,
                            1, 0, 0.05, 0, 0.0);
                }
            }
        }
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // No gating here, unlike the other two effects.
        return true;
    }
}
