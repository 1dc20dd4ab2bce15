// Stand-in for Minecraft's StatusEffectInstance: an effect, its amplifier and the ticks it has left.
package net.minecraft;

public class class_1293 {
    private final class_1291 type;
    private final int amplifier;
    public int duration;

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        // Ambient, particle and icon flags are dropped, unlike Minecraft.
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1291 method_5579() {
        return type;
    }

    public int method_5578() {
        return amplifier;
    }

    /** One tick: applies the effect when it says so and counts down; false once it has run out. */
    boolean update(class_1309 entity) {
        if (duration > 0) {
            if (type.method_5552(duration, amplifier)) type.method_5572(entity, amplifier);
            duration--;
        }
        return duration > 0;
    }
}
