// Stand-in for Minecraft's ServerWorld: holds and ticks the entities, counts particles per type, keeps saved data.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 state;
    private final List<class_1297> entities = new ArrayList<>();
    public final Map<String, Integer> particles = new TreeMap<>();

    public class_3218(MinecraftServer server, Path dir) {
        super(false);
        this.server = server;
        state = new class_26(dir.resolve("data"));
    }

    @Override
    public List<class_1297> entities() {
        return entities;
    }

    @Override
    public List<class_3222> method_18456() {
        return method_18766(p -> true);
    }

    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        return entities.stream().filter(e -> e instanceof class_3222 p && predicate.test(p)).map(e -> (class_3222) e).toList();
    }

    public void spawnEntity(class_1297 entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.listeners.forEach(l -> l.onLoad(entity, this));
    }

    /** Ticks every entity; the discarded ones, and dead ones that are not players, leave the world. */
    public void tick() {
        for (class_1297 e : new ArrayList<>(entities)) if (!e.removed) e.tick();
        // Dead mobs leave at once; Minecraft plays a 20-tick death animation first.
        entities.removeIf(e -> e.removed || e instanceof class_1309 l && !(e instanceof class_3222) && l.method_29504());
    }

    /**
     * Only tallies count per id; Minecraft sends them to players in range and returns how many got
     * them.
     */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(particle.asString(), count, Integer::sum);
        return count;
    }

    public class_26 method_17983() {
        return state;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }
}
