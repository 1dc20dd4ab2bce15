// Stand-in for Minecraft's ClientWorld: client players copied from the server, the server's own objects for other entities; records sounds and particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public class class_638 extends class_1937 {
    private final class_3218 server;
    public final List<class_742> players = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public final Map<String, Integer> particles = new TreeMap<>();

    public class_638(class_3218 server) {
        super(true);
        this.server = server;
    }

    @Override
    public List<class_1297> entities() {
        return Stream.concat(players.stream(), server.entities().stream().filter(e -> !(e instanceof class_3222))).toList();
    }

    @Override
    public List<class_742> method_18456() {
        return players;
    }

    /** Refreshes every client player from its server player; the local one moves by its input and its server player follows. */
    void tick(class_746 local) {
        for (class_742 p : players) {
            class_3222 of = (class_3222) server.method_18470(p.uuid);
            p.copy(of, p != local);
            if (p == local) {
                local.method_6007();
                of.x = local.x;
                of.y = local.y;
                of.z = local.z;
            }
        }
    }

    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        sounds.add(String.format("%s at (%.2f, %.2f, %.2f) volume %.1f", sound.method_14833(), x, y, z, volume));
    }

    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.merge(particle.asString(), 1, Integer::sum);
    }
}
