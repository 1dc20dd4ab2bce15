// Stand-in for Minecraft's RenderSystem: keeps the render state it is given.
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

public class RenderSystem {
    public static boolean depthMask = true, blend;
    public static Supplier<class_5944> shader;
    public static final Map<Integer, class_2960> textures = new HashMap<>();
    public static final float[] shaderColor = {1, 1, 1, 1};

    public static void depthMask(boolean enabled) {
        depthMask = enabled;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /**
     * Empty here, whereas Minecraft's RenderSystem sets the standard alpha blend function.
     */
    public static void defaultBlendFunc() {
    }

    public static void setShader(Supplier<class_5944> program) {
        shader = program;
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        textures.put(unit, texture);
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }
}
