// Stand-in for Minecraft's ServerCommandSource: the player who runs a command.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

public class class_2168 {
    public final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        return player;
    }

    /**
     * Ignores broadcastToOps; Minecraft also tells operators when it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_7353(feedback.get(), false);
    }

    public boolean method_9259(int level) {
        return player.permissionLevel >= level;
    }
}
