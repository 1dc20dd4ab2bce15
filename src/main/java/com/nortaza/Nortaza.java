/*
 * Sets up a Minecraft mod that registers three effects, an oracle sphere item, network and sound
 * setup, commands, and several server event handlers. Which players are oracles is kept as a set
 * of player UUIDs in saved world data, edited by the `/oracle on` and `/oracle off` commands. A
 * tick handler reads that set and keeps exactly one sphere in each oracle's inventory and none in
 * anyone else's. A second tick handler sends animation start or stop packets when a player begins
 * or stops holding a sphere. Sphere item entities are discarded as soon as they load into a world.
 */
package com.nortaza;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;
import com.nortaza.effect.MagicImmunityEffect;
import com.nortaza.effect.SacrificeEffect;
import com.nortaza.effect.StunEffect;
import com.nortaza.network.NortazaNetwork;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.slf4j.Logger;

public class Nortaza implements ModInitializer {
    public static final String MOD_ID = "nortaza";

    /**
     * The one sphere instance that every identity check in this class compares against with `==`.
     */
    public static final class_1792 ORACLE_SPHERE = new NortaZaItem(
            new class_1792.class_1793().method_7889(1)
    );

    public static final class_1291 STUN_EFFECT = new StunEffect();
    public static final class_1291 MAGIC_IMMUNITY_EFFECT = new MagicImmunityEffect();
    public static final class_1291 SACRIFICE_EFFECT = new SacrificeEffect();
    // Kept per player entity, so a player who rejoins, as a new entity, is sent the start again.
    private static final Set<class_3222> playersWithAnimation = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        // Every registration uses the `nortaza` namespace, so the ids are `nortaza:sacrifice`,
        // `nortaza:magic_immunity`, `nortaza:oracle_sphere` and `nortaza:stun`.
        class_2378.method_10230(class_7923.field_41174, new class_2960(MOD_ID, "sacrifice"), SACRIFICE_EFFECT);
        class_2378.method_10230(class_7923.field_41174, new class_2960(MOD_ID, "magic_immunity"), MAGIC_IMMUNITY_EFFECT);
        class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "oracle_sphere"), ORACLE_SPHERE);
        class_2378.method_10230(class_7923.field_41174, new class_2960(MOD_ID, "stun"), STUN_EFFECT);
        NortazaNetwork.register();
        NortazaSounds.register();

        // The callback may fire more than once, so each command class registers into whichever
        // dispatcher is passed in.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            JusticeCommand.register(dispatcher);
            SacrificeCommand.register(dispatcher);
            AnimationCommand.register(dispatcher);
            MagicResistCommand.register(dispatcher);
            registerSphereCommands(dispatcher);
        });

        // The inventory handler is registered before the animation handler further down, so within
        // a tick the sphere count is corrected before holding is checked.
        registerTickHandler();
        registerAntiDupe();

        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Without this, a dropped sphere would stay in the world while the tick handler gives
            // the oracle a new one, since their inventory count has fallen to zero.
            if (entity instanceof class_1542 item && item.method_6983().method_7909() == ORACLE_SPHERE) {
                item.method_31472(); // Удаляем выброшенную сферу из мира
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                // Both held stacks are checked, so a sphere in either one counts as holding.
                boolean hasSphere = player.method_6047().method_7909() == ORACLE_SPHERE ||
                        player.method_6079().method_7909() == ORACLE_SPHERE;

                // The set makes the start and stop packets go out only when holding changes,
                // not on every tick; a player who stays in either state sends nothing.
                if (hasSphere && !playersWithAnimation.contains(player)) {
                    playersWithAnimation.add(player);
                    NortazaNetwork.sendAnimationStart(player);
                } else if (!hasSphere && playersWithAnimation.contains(player)) {
                    playersWithAnimation.remove(player);
                    NortazaNetwork.sendAnimationStop(player);
                }
            }
        });
    }

    /**
     * Saved data that holds the set of oracle UUIDs and writes it out under the key
     * `oracle_players`.
     */
    public static class OracleState extends class_18 {
        /**
         * The set ignores duplicates, so calling `add` twice for the same player still leaves a
         * single entry.
         */
        private final Set<UUID> players = new HashSet<>();

        // Загрузка данных
        private static OracleState load(class_2487 tag) {
            OracleState state = new OracleState();
            class_2487 list = tag.method_10562("oracle_players");
            // Only the keys are read, each parsed back into a UUID; `UUID.fromString` throws on a
            // key that is not in UUID form.
            for (String key : list.method_10541()) {
                state.players.add(UUID.fromString(key));
            }
            return state;
        }

        @Override
        public class_2487 method_75(class_2487 tag) {
            class_2487 list = new class_2487();
            for (UUID uuid : players) {
                // Each UUID is written as a key holding `true`; `load` reads only the keys, so the
                // value itself is never used.
                list.method_10556(uuid.toString(), true);
            }
            tag.method_10566("oracle_players", list);
            return tag;
        }

        public void add(UUID uuid) {
            players.add(uuid);
            // `method_80` runs after every change, even when the set did not actually change.
            method_80();
        }

        public void remove(UUID uuid) {
            players.remove(uuid);
            method_80();
        }

        public boolean contains(UUID uuid) {
            return players.contains(uuid);
        }
    }

    // Получение состояния для мира
    private static OracleState getState(class_3218 level) {
        // The state is kept in the overworld under the name "oracle_sphere", so every world reads
        // the same set; with no saved data, an empty state is made.
        return level.method_8503().method_30002().method_17983().method_17924(
                OracleState::load,
                OracleState::new,
                "oracle_sphere"
        );
    }

    /**
     * Both subcommands are gated by `method_9259(2)`. Without a target they act on the source's
     * own player; with `target` they act on that player and send no feedback.
     */
    private void registerSphereCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("oracle")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("on")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            getState(player.method_51469()).add(player.method_5667());
                            // If the player is already an oracle, the set does not change but a
                            // second sphere is still given; on the next tick `removeExcessSpheres`
                            // takes the count from 2 back to 1.
                            giveSphere(player);
                            context.getSource().method_9226(
                                    () -> class_2561.method_43470("§5Сфера Оракула выдана!"),
                                    true
                            );
                            return 1;
                        })
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                .executes(context -> {
                                    class_3222 target = class_2186.method_9315(context, "target");
                                    getState(target.method_51469()).add(target.method_5667());
                                    giveSphere(target);
                                    return 1;
                                })
                        )
                )
                .then(class_2170.method_9247("off")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            // The spheres are removed right away; otherwise the tick handler would
                            // remove them on the next tick, once it finds the player is no longer
                            // in the set.
                            getState(player.method_51469()).remove(player.method_5667());
                            removeAllSpheres(player);
                            return 1;
                        })
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                .executes(context -> {
                                    class_3222 target = class_2186.method_9315(context, "target");
                                    getState(target.method_51469()).remove(target.method_5667());
                                    removeAllSpheres(target);
                                    return 1;
                                })
                        )
                )
        );
    }

    private void registerTickHandler() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID uuid = player.method_5667();
                // The oracle set is read from the overworld's saved state on every tick, so a player
                // stays an oracle in whichever world they are in.
                boolean isOracle = getState(player.method_51469()).contains(uuid);

                // Any player not in the set loses every sphere on every tick, including spheres
                // picked up from other players.
                if (!isOracle) {
                    removeAllSpheres(player);
                    continue;
                }

                // This counts slots that hold a sphere, not individual items.
                int sphereCount = countSpheresInInventory(player);

                // Удаляем все дубликаты (даже в offhand)
                if (sphereCount > 1) {
                    // For example, with 3 spheres the first one in slot order is kept and the
                    // other two slots are emptied, leaving 1.
                    removeExcessSpheres(player);
                }

                // Всегда гарантируем 1 сферу
                if (sphereCount == 0) {
                    // An oracle who has lost their sphere, by dropping it or by `/oracle off`
                    // being undone, gets a new one on the very next tick.
                    giveSphere(player);
                }
            }
        });
    }

    private void registerAntiDupe() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            // A sphere stack counts as phantom only when `isPhantom` returns true for it.
            if (stack.method_7909() == ORACLE_SPHERE && isPhantom(stack)) {
                return class_1271.method_22431(stack);
            }
            return class_1271.method_22430(stack);
        });
    }

    /**
     * The sphere is built from the shared item each time and handed to `method_7394` for placement
     * in the inventory.
     */
    public static void giveSphere(class_3222 player) {
        class_1799 sphere = new class_1799(ORACLE_SPHERE);
        player.method_31548().method_7394(sphere);
    }

    private void removeAllSpheres(class_3222 player) {
        // Проверяем весь инвентарь включая offhand
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            // Every matching slot is set to `class_1799.field_8037`.
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == ORACLE_SPHERE) {
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
    }

    /**
     * Uses the same slot loop and match as `removeAllSpheres`, so the count covers exactly the
     * slots that method would clear.
     */
    private int countSpheresInInventory(class_3222 player) {
        int count = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == ORACLE_SPHERE) {
                count++;
            }
        }
        return count;
    }

    private void removeExcessSpheres(class_3222 player) {
        int count = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == ORACLE_SPHERE) {
                // The counter goes up before the comparison, so the first sphere found (count 1)
                // is skipped and every later one (count 2, 3, and so on) is cleared.
                if (++count > 1) {
                    player.method_31548().method_5447(i, class_1799.field_8037);
                }
            }
        }
    }

    /**
     * `method_7969` is read only when `method_7985` is true, and both must hold for the stack to
     * count as phantom.
     */
    public static boolean isPhantom(class_1799 stack) {
        return stack.method_7985() &&
                stack.method_7969().method_10577("phantom");
    }
}
