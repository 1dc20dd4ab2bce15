// Stand-in for Minecraft's Registries, with the two vanilla effects the console offers.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
    public static final class_2378<class_1291> field_41174 = new class_2378<>();
    public static final class_7922<class_1792> field_41178 = new class_7922<>();

    static {
        class_2378.method_10230(field_41174, new class_2960("poison"), new class_1291(class_4081.field_18272, 0x4E9331));
        class_2378.method_10230(field_41174, new class_2960("speed"), new class_1291(class_4081.field_18271, 0x7CAFC6));
    }
}
