/*
 * Registers the "oraclesphereanim" command, which takes a target argument and a one-word animation
 * id and hands both to NortazaNetwork.sendAnimationToAll. The source must pass method_9259(2)
 * before the command is offered, and the class keeps no state of its own.
 */
package com.nortaza;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.nortaza.network.NortazaNetwork;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;

public class AnimationCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("oraclesphereanim")
                        .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9244("animation", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // These suggestions only help with completion, because
                                    // StringArgumentType.word() accepts any single word, so an id
                                    // not in this list still reaches sendAnimationToAll unchecked.
                                    builder.suggest("sphere_hold");
                                    builder.suggest("justice_cast");
                                    builder.suggest("fheal");
                                    builder.suggest("fmag");
                                    builder.suggest("fp");
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    class_3222 player = class_2186.method_9315(context, "target");
                                    String animationId = StringArgumentType.getString(context, "animation");
                                    NortazaNetwork.sendAnimationToAll(player, animationId);
                                    // Returns 1 as the success count after a single send, whatever
                                    // the animation id was.
                                    return 1;
                                })
                        )
                )
        );
    }
}
