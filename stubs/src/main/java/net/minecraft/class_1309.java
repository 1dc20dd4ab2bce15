// Stand-in for Minecraft's LivingEntity: health, status effects, hands and a plain walk/jump/knockback movement.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class class_1309 extends class_1297 {
    public float field_6212, field_6227, field_6250, field_6283, field_6220;
    public boolean jumping;
    public float health;
    private final float maxHealth;
    private float movementSpeed = 0.1f;
    public final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final class_5819 random = new Random(id)::nextDouble;

    public class_1309(class_1937 world, int id, float width, float height, float maxHealth) {
        super(world, id, width, height);
        this.health = this.maxHealth = maxHealth;
    }

    @Override
    public void tick() {
        super.tick();
        field_6220 = field_6283;
        effects.values().removeIf(effect -> !effect.update(this));
        if (method_5805()) method_6007();
    }

    /**
     * Takes the whole amount straight off health; Minecraft also applies invulnerability ticks,
     * armour and resistance, which are skipped here.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_29504()) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    public void method_6025(float amount) {
        if (health > 0) health = Math.min(maxHealth, health + amount);
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    public boolean method_29504() {
        return health <= 0;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    /**
     * Replaces any instance of the same effect outright, where Minecraft upgrades the existing one
     * to the stronger amplifier or longer duration.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public class_1293 method_6112(class_1291 effect) {
        return effects.get(effect);
    }

    public boolean method_6059(class_1291 effect) {
        return effects.containsKey(effect);
    }

    public boolean method_6016(class_1291 effect) {
        return effects.remove(effect) != null;
    }

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    public class_1799 method_6047() {
        return class_1799.field_8037;
    }

    public class_1799 method_6079() {
        return class_1799.field_8037;
    }

    public class_5819 method_6051() {
        return random;
    }

    public void method_6125(float speed) {
        movementSpeed = speed;
    }

    public void method_6007() {
        if (jumping) method_6043();
        method_6023();
        method_6091(new class_243(field_6212, field_6227, field_6250));
    }

    protected void method_6023() {
    }

    public void method_6043() {
        if (y <= groundY) velocity = new class_243(velocity.field_1352, 0.42, velocity.field_1350);
    }

    public void method_6005(double strength, double x, double z) {
        double length = Math.sqrt(x * x + z * z);
        velocity = new class_243(velocity.field_1352 / 2 - x / length * strength,
                this.y <= groundY ? Math.min(0.4, velocity.field_1351 / 2 + strength) : velocity.field_1351,
                velocity.field_1350 / 2 - z / length * strength);
    }

    /** Walks by the sideways (x) and forward (z) input along the yaw, adds the velocity, falls back to the ground. */
    public void method_6091(class_243 input) {
        // Horizontal velocity simply halves each tick, a plainer drag than Minecraft's friction,
        // and nothing collides with blocks.
        double sin = Math.sin(Math.toRadians(yaw)), cos = Math.cos(Math.toRadians(yaw));
        x += (input.field_1352 * cos - input.field_1350 * sin) * movementSpeed + velocity.field_1352;
        z += (input.field_1350 * cos + input.field_1352 * sin) * movementSpeed + velocity.field_1350;
        y = Math.max(groundY, y + velocity.field_1351);
        velocity = new class_243(velocity.field_1352 / 2, y > groundY ? velocity.field_1351 - 0.08 : 0, velocity.field_1350 / 2);
    }
}
