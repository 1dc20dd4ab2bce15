// Stand-in for Minecraft's Entity: id, UUID, name, position and previous position, velocity, yaws, age, size, world.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int lastId;
    protected final int id;
    protected UUID uuid = UUID.randomUUID();
    public String name;
    public double x, y, z, groundY, field_6014, field_6036, field_5969;
    public class_243 velocity = class_243.field_1353;
    public float yaw, headYaw;
    public int field_6012;
    public boolean sneaking, removed;
    private final float width, height;
    protected final class_1937 world;

    /** id 0 takes the next free id; a client copy passes its server entity's id. */
    public class_1297(class_1937 world, int id, float width, float height) {
        this.world = world;
        this.id = id == 0 ? ++lastId : id;
        this.width = width;
        this.height = height;
    }

    /** Places the entity, standing on the ground there. */
    public void place(double x, double y, double z) {
        this.x = field_6014 = x;
        // groundY stands in for terrain, so entities never collide with blocks as in Minecraft and
        // only fall back to this height.
        this.y = field_6036 = groundY = y;
        this.z = field_5969 = z;
    }

    public void tick() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        field_6012++;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_5805() {
        return !removed;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public float method_17681() {
        return width;
    }

    public float method_17682() {
        return height;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void method_31472() {
        removed = true;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_8109 method_48923() {
        return new class_8109();
    }
}
