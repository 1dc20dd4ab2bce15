// Stand-in for Minecraft's StatusEffect: a category; updates do nothing unless a subclass says so.
package net.minecraft;

public class class_1291 {
    private final class_4081 category;

    public class_1291(class_4081 category, int color) {
        // The colour is dropped, unlike Minecraft's StatusEffect.
        this.category = category;
    }

    public void method_5572(class_1309 entity, int amplifier) {
    }

    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    public boolean method_5573() {
        return category == class_4081.field_18271;
    }
}
