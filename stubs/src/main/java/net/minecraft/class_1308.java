// Stand-in for Minecraft's MobEntity (zombie, pig): its AI walks toward the nearest player within 16 blocks.
package net.minecraft;

import java.util.Comparator;

public class class_1308 extends class_1309 {
    public class_1308(class_1937 world, String kind, float health, float width, float height) {
        super(world, 0, width, height, health);
        name = kind + id;
    }

    /**
     * Minecraft uses AI goals; here every mob chases players within 16 blocks.
     */
    @Override
    protected void method_6023() {
        class_1657 player = world.method_18456().stream().filter(p -> p.method_5805() && method_5858(p) <= 256)
                .min(Comparator.comparingDouble(this::method_5858)).orElse(null);
        field_6250 = player == null || method_5858(player) < 1 ? 0 : 1;
        if (player != null) yaw = field_6283 = headYaw = (float) Math.toDegrees(Math.atan2(player.z - z, player.x - x)) - 90;
    }
}
