/*
 * Resolves a /sacrifice cast into damage, particles and a stacking effect on one entity. Callers
 * use one of three public entry points: each finds a target within SEARCH_RANGE (or uses the user)
 * and turns the user toward it. It then damages the target through killDamage or safeDamage,
 * sprays hit particles around it and stacks applyHealEffect on that same entity. When no target is
 * found, both targeting entry points fall back to exactly the steps of executeOnSelf. The class
 * keeps no mutable state, so calls need no particular order.
 */
package com.nortaza;

import java.util.Comparator;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.joml.Vector3f;

/**
 * /sacrifice
 *
 * ★ ไม่มี cooldown
 *
 * ★ เลือกเป้าหมายจากโหมด Sphere ที่ถืออยู่ด้วย:
 *   - ไม่ถือ Sphere                        → ยิงตัวเอง
 *   - Attack Mode                          → ยิงตัวเอง
 *   - Friendly Mode + /sacrifice friendly → ยิงผู้เล่นที่ใกล้ที่สุด (เหลือ HP อย่างน้อย 1)
 *   - Friendly Mode + /sacrifice          → KILL DAMAGE ใส่ entity ที่ใกล้ที่สุด
 *
 * ★ Effect: Sacrifice — +1 level ต่อการยิง (สูงสุด 9), นาน 10 วินาที
 * ★ ระยะค้นหา 10 Blocks
 */
public class SacrificeAbility {

    /**
     * Amount requested by every damage path; safeDamage may lower it, killDamage never does.
     */
    private static final float DAMAGE = 5.0f;
    /**
     * Radius in blocks; both finders compare squared distances against 10 × 10 = 100, so no square
     * root is taken.
     */
    private static final double SEARCH_RANGE = 10.0;

    // ── Player หาเพื่อน ────────────────────────────────────────────────────
    public static class_3222 findNearestPlayer(class_3222 user) {
        // Keeps players from method_18766 that are not the user, pass method_5805 and lie within
        // 100 squared distance, then returns the one with the smallest squared distance, or null
        // when none qualify.
        return user.method_51469()
                .method_18766(p -> p != user
                        && p.method_5805()
                        && p.method_5858(user) <= (SEARCH_RANGE * SEARCH_RANGE))
                .stream()
                .min(Comparator.comparingDouble(p -> p.method_5858(user)))
                .orElse(null);
    }

    // ── Entity หาเป้าหมาย ───────────────────────────────────────────────────
    public static class_1309 findNearestEntity(class_3222 user) {
        // The query box is the user's bounding box grown by 10 on every side, so its corners reach
        // past 10 blocks; the squared-distance test below trims results back to the radius.
        // Because the type filter is class_1309, players match here too.
        class_238 area = user.method_5829().method_1014(SEARCH_RANGE);
        return user.method_51469()
                .method_8390(class_1309.class, area,
                        e -> e != user && e.method_5805()
                                && e.method_5858(user) <= (SEARCH_RANGE * SEARCH_RANGE))
                .stream()
                .min(Comparator.comparingDouble(e -> e.method_5858(user)))
                .orElse(null);
    }

    // ── Kill Damage ───────────────────────────────────────────────────────────
    //   damage เต็มจำนวน ไม่จำกัด HP ที่เหลือ
    private static void killDamage(class_1309 target, float damage) {
        // No clamping: the full amount is passed regardless of the target's health.
        target.method_5643(target.method_48923().method_48831(), damage);
    }

    // ── Safe Damage ──────────────────────────────────────────────────────────
    //   ลด HP ได้ไม่ต่ำกว่า 1
    private static void safeDamage(class_1309 target, float damage) {
        float currentHealth = target.method_6032();
        // Caps the request at health minus 1. Example: health 3 and damage 5 give min(5, 2) = 2;
        // health 1 gives 0 and anything below 1 goes negative, so the guard below skips the call.
        float actualDamage = Math.min(damage, currentHealth - 1.0f);
        if (actualDamage > 0) {
            target.method_5643(target.method_48923().method_48831(), actualDamage);
        }
    }

    // ── Face Target ───────────────────────────────────────────────────────────
    public static void faceTarget(class_3222 user, class_1309 target) {
        // Only the horizontal offset is used, so height differences are ignored and no pitch is
        // set.
        double dx = target.method_23317() - user.method_23317();
        double dz = target.method_23321() - user.method_23321();
        // atan2 measures from the +x axis and subtracting 90 shifts it so 0 points along +z.
        // Example: a target straight along +z gives atan2(1, 0) = 90°, yaw 0; one along +x gives
        // 0°, yaw −90.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // The same yaw is written to method_36456, method_5847 and field_6283, keeping all three
        // rotation values equal.
        user.method_36456(yaw);
        user.method_5847(yaw);
        user.field_6283 = yaw;
    }

    // ── Hit Particles (รอบเป้าหมาย) ──────────────────────────────────────────
    private static void spawnHitParticles(class_1309 target) {
        // Particles go only through a class_3218 level; for any other level the method does
        // nothing.
        if (!(target.method_37908() instanceof class_3218 serverLevel)) return;
        double hx = target.method_23317();
        // Burst center sits at 70% of the target's height above its position.
        double hy = target.method_23318() + target.method_17682() * 0.7;
        double hz = target.method_23321();

        // ★ ฝุ่นสีแดง
        for (int i = 0; i < 30; i++) {
            // Each particle gets its own random offset; this first burst uses multipliers 1.0
            // horizontally and 0.6 vertically, and later bursts use narrower ones.
            double ox = (target.method_6051().method_43058() - 0.5) * 1.0;
            double oy = (target.method_6051().method_43058() - 0.5) * 0.6;
            double oz = (target.method_6051().method_43058() - 0.5) * 1.0;
            // Each call passes a count of 1, so the five loops of 30, 20, 15, 12 and 10 iterations
            // issue 87 calls per hit.
            serverLevel.method_14199(
                    new class_2390(new Vector3f(1.0f, 0.0f, 0.0f), 1.5f),
                    hx + ox, hy + oy, hz + oz, 1,
                    (target.method_6051().method_43058() - 0.5) * 0.3,
                    target.method_6051().method_43058() * 0.3,
                    (target.method_6051().method_43058() - 0.5) * 0.3, 0);
        }

        // ★ ฝุ่นสีแดงอมม่วง
        for (int i = 0; i < 20; i++) {
            double ox = (target.method_6051().method_43058() - 0.5) * 0.8;
            double oy = (target.method_6051().method_43058() - 0.5) * 0.5;
            double oz = (target.method_6051().method_43058() - 0.5) * 0.8;
            serverLevel.method_14199(
                    new class_2390(new Vector3f(0.8f, 0.0f, 0.2f), 2.0f),
                    hx + ox, hy + oy, hz + oz, 1,
                    (target.method_6051().method_43058() - 0.5) * 0.2,
                    target.method_6051().method_43058() * 0.2,
                    (target.method_6051().method_43058() - 0.5) * 0.2, 0);
        }

        // ★ particle ชุดที่ 3
        for (int i = 0; i < 15; i++) {
            double ox = (target.method_6051().method_43058() - 0.5) * 0.8;
            double oy = (target.method_6051().method_43058() - 0.5) * 0.4;
            double oz = (target.method_6051().method_43058() - 0.5) * 0.8;
            serverLevel.method_14199(class_2398.field_11209,
                    hx + ox, hy + oy, hz + oz,
                    1, 0, 0, 0, 0.1);
        }

        // ★ particle ชุดที่ 4
        for (int i = 0; i < 12; i++) {
            double ox = (target.method_6051().method_43058() - 0.5) * 0.7;
            double oy = (target.method_6051().method_43058() - 0.5) * 0.5;
            double oz = (target.method_6051().method_43058() - 0.5) * 0.7;
            serverLevel.method_14199(class_2398.field_11205,
                    hx + ox, hy + oy, hz + oz,
                    1, 0, 0, 0, 0.3);
        }

        // ★ particle ชุดที่ 5 พุ่งขึ้น
        for (int i = 0; i < 10; i++) {
            double ox = (target.method_6051().method_43058() - 0.5) * 0.6;
            double oy = (target.method_6051().method_43058() - 0.5) * 0.5;
            double oz = (target.method_6051().method_43058() - 0.5) * 0.6;
            // This last burst is the only one whose fixed trailing values include a non-zero
            // middle entry of 0.1.
            serverLevel.method_14199(class_2398.field_11208,
                    hx + ox, hy + oy, hz + oz,
                    1, 0, 0.1, 0, 0.3);
        }
    }

    // ── ยิงตัวเอง ──────────────────────────────────────────────────────────
    public static void executeOnSelf(class_3222 user) {
        // Self-cast uses safeDamage, so the user keeps at least 1 health before particles and the
        // effect stack follow.
        safeDamage(user, DAMAGE);
        spawnHitParticles(user);
        applyHealEffect(user);
    }

    // ── ยิง entity ที่ใกล้ที่สุด (KILL DAMAGE) — ไม่เจอเป้าหมาย → ยิงตัวเอง ──
    public static void executeHostileOnFriend(class_3222 user) {
        class_1309 target = findNearestEntity(user);
        // The fallback repeats the self-cast steps; the user test adds to the finder's own
        // exclusion of the user.
        if (target == null || target == user) {
            safeDamage(user, DAMAGE);
            spawnHitParticles(user);
            applyHealEffect(user);
            return;
        }
        faceTarget(user, target);
        // ★ KILL DAMAGE — ยิงทุกอย่างที่เจอ
        killDamage(target, DAMAGE);
        spawnHitParticles(target);
        // The target rather than the user gets the stack, so repeated casts on the same entity
        // raise its level.
        applyHealEffect(target);
    }

    // ── ยิงผู้เล่นที่ใกล้ที่สุด — ไม่เจอเป้าหมาย → ยิงตัวเอง ──────────────────
    public static void executeFriendlyOnFriend(class_3222 user) {
        class_3222 target = findNearestPlayer(user);
        // null means no other player passed the range and method_5805 filter.
        if (target == null) {
            safeDamage(user, DAMAGE);
            spawnHitParticles(user);
            applyHealEffect(user);
            return;
        }
        faceTarget(user, target);
        // ★ Player: safeDamage (เหลือ HP อย่างน้อย 1)
        safeDamage(target, DAMAGE);
        spawnHitParticles(target);
        applyHealEffect(target);
    }

    // ── applyHealEffect — Sacrifice effect ซ้อน level ────────────────────────
    //   มี effect อยู่แล้ว → +1 level (สูงสุด 9), ยังไม่มี → level 0
    private static void applyHealEffect(class_1309 entity) {
        // Reads the current instance so the new one can carry a higher amplifier.
        class_1293 existing = entity.method_6112(Nortaza.SACRIFICE_EFFECT);
        int newLevel;
        if (existing != null) {
            // Example: amplifier 3 becomes 4; at 9 the sum 10 is clamped back to 9, so repeated
            // casts there keep passing 9.
            newLevel = existing.method_5578() + 1;
            if (newLevel > 9) newLevel = 9;
        } else {
            // A first cast starts at amplifier 0, which SacrificeEffect turns into 0.075 health
            // per application.
            newLevel = 0; // Level 0
        }
        // ★ 200 ticks = 10 วินาที
        entity.method_6092(new class_1293(Nortaza.SACRIFICE_EFFECT, 200, newLevel, false, true, true));
    }
}
