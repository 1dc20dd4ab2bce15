// Stand-in for Minecraft's Tessellator: each draw is recorded (mode, vertex count, centre relative to the camera, shader colour).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class class_289 {
    private static final class_289 INSTANCE = new class_289();
    private final class_287 buffer = new class_287();
    public final List<Draw> draws = new ArrayList<>();

    public record Draw(class_293.class_5596 mode, int vertices, Vector3f centre, float[] color) {
    }

    public static class_289 method_1348() {
        return INSTANCE;
    }

    public class_287 method_1349() {
        return buffer;
    }

    public void method_1350() {
        draws.add(new Draw(buffer.mode, buffer.count, new Vector3f(buffer.sum).div(buffer.count), RenderSystem.shaderColor.clone()));
    }
}
