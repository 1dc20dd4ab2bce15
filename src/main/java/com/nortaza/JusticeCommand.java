/*
 * Registers /justice with "self" and "target" branches, picks a spell from the held sphere's mode,
 * and plays it as a timed series of network messages around a JusticeAbility call. SCHEDULER only
 * measures the delays, and each delayed step is posted back through player.field_13995.execute so
 * the ability and the sends run on that executor. Self spells resolve after 100 ms. Target spells
 * send the launch at 2500 ms, apply the ability at 3500 ms and send the return at 4500 ms.
 */
package com.nortaza;

import com.mojang.brigadier.CommandDispatcher;
import com.nortaza.network.NortazaNetwork;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

public class JusticeCommand {

    /**
     * A single background daemon thread only measures the delays, so it never keeps the process
     * alive; each delayed action is handed back to the server thread.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1, task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("justice")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("self")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            class_1799 sphere = NortaZaItem.getHeldSphere(player);
                            // With no sphere held there is no mode to read, so this branch falls
                            // back to castSelfDefense and still reports success. The "target"
                            // branch does the same.
                            if (sphere == null) {
                                castSelfDefense(player);
                                return 1;
                            }
                            if (NortaZaItem.isAttackMode(sphere)) {
                                castSelfAttack(player);
                            } else {
                                castSelfDefense(player);
                            }
                            return 1;
                        }))
                .then(class_2170.method_9247("target")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            class_1799 sphere = NortaZaItem.getHeldSphere(player);
                            if (sphere == null) {
                                castSelfDefense(player);
                                return 1;
                            }
                            if (NortaZaItem.isAttackMode(sphere)) {
                                // Attack mode aims at the nearest living entity of any kind,
                                // players included. If nothing is within range, the command
                                // returns 0 and sends nothing.
                                class_1309 target = JusticeAbility.findNearestEntity(player);
                                if (target == null) return 0;
                                castTargetAttack(player, target);
                            } else {
                                // Defense mode aims only at players, and when none is near it
                                // casts on the caster instead, so this path always returns 1.
                                class_3222 target = JusticeAbility.findNearestPlayer(player);
                                if (target == null) {
                                    castSelfDefense(player);
                                } else {
                                    castTargetDefense(player, target);
                                }
                            }
                            return 1;
                        })));
    }

    /**
     * The start message and the first particles are sent at once. The ability, a second burst of
     * particles, the impact sound and the return message all follow 100 ms later.
     */
    private static void castSelfAttack(class_3222 player) {
        NortazaNetwork.sendJusticeStart(player);
        NortazaNetwork.sendJusticeParticles(player);
        SCHEDULER.schedule(() -> {
            // The scheduler thread only waits, and re-posting the work through field_13995.execute
            // keeps the JusticeAbility call and the network sends off that daemon thread.
            player.field_13995.execute(() -> {
                JusticeAbility.executeSelfAttack(player);
                NortazaNetwork.sendJusticeParticles(player);
                NortazaNetwork.sendJusticeSound(player, NortazaSounds.JUSTICE_IMPACT);
                NortazaNetwork.sendJusticeReturn(player);
            });
        }, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Follows the same 100 ms timeline as castSelfAttack and differs only in calling
     * executeSelfDefense.
     */
    private static void castSelfDefense(class_3222 player) {
        NortazaNetwork.sendJusticeStart(player);
        NortazaNetwork.sendJusticeParticles(player);
        SCHEDULER.schedule(() -> {
            player.field_13995.execute(() -> {
                JusticeAbility.executeSelfDefense(player);
                NortazaNetwork.sendJusticeParticles(player);
                NortazaNetwork.sendJusticeSound(player, NortazaSounds.JUSTICE_IMPACT);
                NortazaNetwork.sendJusticeReturn(player);
            });
        }, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * The target is captured when the command runs and reused 3.5 s later without a new search.
     * Each stage schedules the next only once it has run, so the delays add up: 2500, then 3500,
     * then 4500 ms.
     */
    private static void castTargetAttack(class_3222 player, class_1309 target) {
        NortazaNetwork.sendJusticeStart(player);
        NortazaNetwork.sendJusticeParticles(player);
        NortazaNetwork.sendJusticeSound(player, NortazaSounds.JUSTICE_CAST);
        SCHEDULER.schedule(() -> {
            player.field_13995.execute(() -> {
                NortazaNetwork.sendJusticeLaunch(player, target);
                SCHEDULER.schedule(() -> {
                    player.field_13995.execute(() -> {
                        JusticeAbility.executeTargetAttack(player, target);
                        // The impact message, particles and sound go out for the target even when
                        // executeTargetAttack returned early on a dead or null target, and the
                        // return message is scheduled regardless.
                        NortazaNetwork.sendJusticeImpact(target);
                        NortazaNetwork.sendJusticeParticles(target);
                        NortazaNetwork.sendJusticeSound(target, NortazaSounds.JUSTICE_IMPACT);
                        SCHEDULER.schedule(() -> {
                            player.field_13995.execute(() -> NortazaNetwork.sendJusticeReturn(player));
                        }, 1000, TimeUnit.MILLISECONDS);
                    });
                }, 1000, TimeUnit.MILLISECONDS);
            });
        }, 2500, TimeUnit.MILLISECONDS);
    }

    /**
     * Follows the same 2500/1000/1000 ms chain as castTargetAttack, takes a class_3222 target and
     * calls executeTargetDefense at the impact stage.
     */
    private static void castTargetDefense(class_3222 player, class_3222 target) {
        NortazaNetwork.sendJusticeStart(player);
        NortazaNetwork.sendJusticeParticles(player);
        NortazaNetwork.sendJusticeSound(player, NortazaSounds.JUSTICE_CAST);
        SCHEDULER.schedule(() -> {
            player.field_13995.execute(() -> {
                NortazaNetwork.sendJusticeLaunch(player, target);
                SCHEDULER.schedule(() -> {
                    player.field_13995.execute(() -> {
                        JusticeAbility.executeTargetDefense(player, target);
                        NortazaNetwork.sendJusticeImpact(target);
                        NortazaNetwork.sendJusticeParticles(target);
                        NortazaNetwork.sendJusticeSound(target, NortazaSounds.JUSTICE_IMPACT);
                        SCHEDULER.schedule(() -> {
                            player.field_13995.execute(() -> NortazaNetwork.sendJusticeReturn(player));
                        }, 1000, TimeUnit.MILLISECONDS);
                    });
                }, 1000, TimeUnit.MILLISECONDS);
            });
        }, 2500, TimeUnit.MILLISECONDS);
    }
}
