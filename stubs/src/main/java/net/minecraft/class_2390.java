// Stand-in for Minecraft's DustParticleEffect: a coloured dust particle.
package net.minecraft;

import org.joml.Vector3f;

/**
 * The colour and scale are ignored here, unlike Minecraft, which keeps both in the effect.
 */
public class class_2390 implements class_2394 {
    public class_2390(Vector3f color, float scale) {
    }

    @Override
    public String asString() {
        return "minecraft:dust";
    }
}
