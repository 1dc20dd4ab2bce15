// Stand-in for Minecraft's World: finds its entities and players; sounds and particles are the sub classes' part.
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final boolean field_9236;

    protected class_1937(boolean isClient) {
        field_9236 = isClient;
    }

    public abstract Collection<? extends class_1297> entities();

    public abstract List<? extends class_1657> method_18456();

    public class_1297 method_8469(int id) {
        return entities().stream().filter(e -> e.id == id).findFirst().orElse(null);
    }

    public class_1657 method_18470(UUID uuid) {
        return method_18456().stream().filter(p -> p.uuid.equals(uuid)).findFirst().orElse(null);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities().stream().filter(e -> !e.removed && type.isInstance(e) && box.intersects(e.method_5829()))
                .map(type::cast).filter(predicate).toList();
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
    }

    /**
     * Gives null unless a subclass overrides it; in Minecraft a server world returns its server
     * and only a client world gives null.
     */
    public MinecraftServer method_8503() {
        return null;
    }
}
