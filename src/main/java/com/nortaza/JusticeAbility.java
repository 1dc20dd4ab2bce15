/*
 * Holds the server-side work of the Justice ability: finding a target, turning the caster, and
 * four spell variants that strip effects, apply Nortaza.STUN_EFFECT and deal a fixed 5 damage.
 * JusticeCommand picks a target with findNearestPlayer or findNearestEntity and calls one execute
 * method after a delay, and MagicResistCommand reuses findNearestPlayer and faceTarget. Only
 * constants are stored, so each call works from the current state of the caster and the entities
 * around it.
 */
package com.nortaza;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class JusticeAbility {

    private static final float DAMAGE = 5.0f;
    private static final int STUN_DURATION = 60;
    private static final double AOE_RANGE = 3.0;
    /**
     * Both searches compare method_5858 against SEARCH_RANGE * SEARCH_RANGE, which is 100, so the
     * cutoff is written as the square of 10.
     */
    private static final double SEARCH_RANGE = 10.0;

    /**
     * Filters the players from the caster's method_51469 level to those other than the caster that
     * pass method_5805 and fall under the 100 cutoff, then returns the one with the smallest
     * method_5858. Returns null when none qualifies.
     */
    public static class_3222 findNearestPlayer(class_3222 user) {
        return user.method_51469().method_18766(
                p -> p != user && p.method_5805() && p.method_5858(user) <= SEARCH_RANGE * SEARCH_RANGE
        ).stream().min(Comparator.comparingDouble(p -> p.method_5858(user))).orElse(null);
    }

    public static class_1309 findNearestEntity(class_3222 user) {
        // The method_1014(SEARCH_RANGE) area limits which entities are queried, and the predicate
        // then applies the same 100 cutoff as findNearestPlayer. Unlike that method, this one can
        // return any class_1309, players included.
        class_238 area = user.method_5829().method_1014(SEARCH_RANGE);
        return user.method_51469().method_8390(
                class_1309.class,
                area,
                e -> e != user && e.method_5805() && e.method_5858(user) <= SEARCH_RANGE * SEARCH_RANGE
        ).stream().min(Comparator.comparingDouble(e -> e.method_5858(user))).orElse(null);
    }

    public static void faceTarget(class_3222 user, class_1309 target) {
        double dx = target.method_23317() - user.method_23317();
        double dz = target.method_23321() - user.method_23321();
        // atan2 gives the angle from +x toward +z, and subtracting 90 shifts it. For example, a
        // target only along +z (dx 0, dz 5) gives 90 - 90 = 0, and one only along +x (dx 5, dz 0)
        // gives 0 - 90 = -90.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
        // The same angle is written through method_36456, method_5847 and field_6283 so all three
        // agree, and no vertical angle is computed.
        user.method_36456(yaw);
        user.method_5847(yaw);
        user.field_6283 = yaw;
    }

    private static void dealDamage(class_1309 target, float damage) {
        // The damage source is built from the target's own method_48923(), so the caster is never
        // passed into the hit.
        target.method_5643(target.method_48923().method_48831(), damage);
    }

    private static void removeNegativeEffects(class_1309 entity) {
        // Matching effects are collected first and removed in a second loop, because removing
        // entries from the method_6026 collection while iterating over it could throw
        // ConcurrentModificationException.
        List<class_1293> toRemove = new ArrayList<>();
        for (class_1293 effect : entity.method_6026()) {
            // An effect counts as negative when its type's method_5573() is false, and
            // removePositiveEffects uses the exact opposite test, so between them the two methods
            // cover every effect.
            if (!effect.method_5579().method_5573()) {
                toRemove.add(effect);
            }
        }
        for (class_1293 effect : toRemove) {
            entity.method_6016(effect.method_5579());
        }
    }

    private static void removePositiveEffects(class_1309 entity) {
        List<class_1293> toRemove = new ArrayList<>();
        for (class_1293 effect : entity.method_6026()) {
            if (effect.method_5579().method_5573()) {
                toRemove.add(effect);
            }
        }
        for (class_1293 effect : toRemove) {
            entity.method_6016(effect.method_5579());
        }
    }

    private static void applyStun(class_1309 entity) {
        // Each hit adds a fresh Nortaza.STUN_EFFECT instance with duration STUN_DURATION (60) and
        // amplifier 0.
        entity.method_6092(new class_1293(Nortaza.STUN_EFFECT, STUN_DURATION, 0, false, true, true));
    }

    public static void executeSelfAttack(class_3222 user) {
        // Every living entity in the AOE_RANGE area other than the caster is hit, players
        // included, and the caster's own negative effects are cleared at the end.
        class_238 area = user.method_5829().method_1014(AOE_RANGE);
        List<class_1309> nearby = user.method_51469().method_8390(
                class_1309.class,
                area,
                e -> e != user && e.method_5805()
        );

        for (class_1309 entity : nearby) {
            // Players keep their positive effects, while every other entity is stripped of them
            // first. Both kinds are then stunned and take DAMAGE.
            if (entity instanceof class_1657) {
                applyStun(entity);
                dealDamage(entity, DAMAGE);
            } else {
                removePositiveEffects(entity);
                applyStun(entity);
                dealDamage(entity, DAMAGE);
            }
        }
        removeNegativeEffects(user);
    }

    public static void executeSelfDefense(class_3222 user) {
        class_238 area = user.method_5829().method_1014(AOE_RANGE);
        List<class_1309> nearby = user.method_51469().method_8390(
                class_1309.class,
                area,
                e -> e != user && e.method_5805() && !(e instanceof class_1657)
        );

        for (class_1309 entity : nearby) {
            removePositiveEffects(entity);
            applyStun(entity);
            dealDamage(entity, DAMAGE);
        }
        removeNegativeEffects(user);
    }

    public static void executeTargetAttack(class_3222 user, class_1309 target) {
        // This check guards against a target chosen seconds earlier by JusticeCommand that is now
        // null or no longer passes method_5805. In that case the target and the splash are both
        // skipped.
        if (target == null || !target.method_5805()) return;
        removePositiveEffects(target);
        applyStun(target);
        dealDamage(target, DAMAGE);

        // The splash runs only when the target's method_37908() is a class_3218. It excludes the
        // target, so the target is not hit twice, and it also excludes the caster and all players.
        if (target.method_37908() instanceof class_3218 serverLevel) {
            class_238 secondaryArea = target.method_5829().method_1014(AOE_RANGE);
            List<class_1309> secondaryTargets = serverLevel.method_8390(
                    class_1309.class,
                    secondaryArea,
                    e -> e != target && e != user && e.method_5805() && !(e instanceof class_1657)
            );
            for (class_1309 entity : secondaryTargets) {
                removePositiveEffects(entity);
                applyStun(entity);
                dealDamage(entity, DAMAGE);
            }
        }
    }

    public static void executeTargetDefense(class_3222 user, class_1309 target) {
        if (target == null || !target.method_5805()) return;
        // The target is only cleansed of negative effects and is never stunned or damaged, while
        // non-players around it still get the full strip, stun and damage.
        removeNegativeEffects(target);

        if (target.method_37908() instanceof class_3218 serverLevel) {
            class_238 secondaryArea = target.method_5829().method_1014(AOE_RANGE);
            List<class_1309> secondaryTargets = serverLevel.method_8390(
                    class_1309.class,
                    secondaryArea,
                    e -> e != target && e != user && e.method_5805() && !(e instanceof class_1657)
            );
            for (class_1309 entity : secondaryTargets) {
                removePositiveEffects(entity);
                applyStun(entity);
                dealDamage(entity, DAMAGE);
            }
        }
    }
}
