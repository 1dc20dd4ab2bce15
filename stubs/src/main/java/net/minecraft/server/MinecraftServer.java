// Stand-in for Minecraft's integrated server: one world, its players, a task queue and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

/**
 * Keeps one world, its players and a task queue that tick drains before ticking the world.
 */
public class MinecraftServer {
    public final class_3218 world;
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public Consumer<String> out;

    public MinecraftServer(Path dir, Consumer<String> out) {
        this.out = out;
        world = new class_3218(this, dir);
        // Passes null as the registry access, where Fabric passes a real one to each command
        // listener.
        CommandRegistrationCallback.EVENT.listeners.forEach(l -> l.register(dispatcher, null, class_2170.class_5364.field_25421));
    }

    /** The overworld: this server's one world. */
    public class_3218 method_30002() {
        return world;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public class_3222 join(String name, double x, double y, double z) {
        class_3222 player = new class_3222(this, name);
        player.place(x, y, z);
        playerManager.method_14571().add(player);
        world.spawnEntity(player);
        return player;
    }

    /** Runs the queued work, ticks the world, then the end-of-tick listeners. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        world.tick();
        ServerTickEvents.END_SERVER_TICK.listeners.forEach(l -> l.onEndTick(this));
    }

    public void save() throws IOException {
        world.method_17983().save();
    }
}
