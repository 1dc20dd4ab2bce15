// Stand-in for Minecraft's ItemEntity: a stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack) {
        super(world, 0, 0.25f, 0.25f);
        this.stack = stack;
        name = "item" + id;
    }

    public class_1799 method_6983() {
        return stack;
    }
}
