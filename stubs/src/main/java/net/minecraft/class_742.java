// Stand-in for Minecraft's AbstractClientPlayerEntity: the client's copy of a server player, refreshed each tick.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_742(class_638 world, class_3222 of) {
        super(world, of.name, of.uuid, of.id);
        place(of.x, of.y, of.z);
        groundY = of.groundY;
    }

    /** Copies the server player's yaws, hands, sneaking, health and effects, and its position unless the client moves it. */
    void copy(class_3222 of, boolean position) {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        if (position) {
            x = of.x;
            y = of.y;
            z = of.z;
        }
        field_6220 = field_6283;
        field_6283 = of.field_6283;
        yaw = of.yaw;
        headYaw = of.headYaw;
        sneaking = of.sneaking;
        health = of.health;
        System.arraycopy(of.inventory.slots, 0, inventory.slots, 0, inventory.slots.length);
        inventory.selected = of.inventory.selected;
        effects.clear();
        effects.putAll(of.effects);
    }
}
