// Stand-in for Minecraft's BufferBuilder: counts the vertices it is given and sums their transformed positions.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    class_293.class_5596 mode;
    int count;
    final Vector3f sum = new Vector3f();

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        this.mode = mode;
        count = 0;
        sum.zero();
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        sum.add(matrix.transformPosition(new Vector3f(x, y, z)));
        count++;
        return this;
    }

    /**
     * Colour and UV are dropped here and below; Minecraft writes both into vertices.
     */
    @Override
    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public void method_1344() {
    }
}
