// Stand-in for Minecraft's ParticleTypes (field_29644 and field_38002 get placeholder ids).
package net.minecraft;

/**
 * Plain id holders; Minecraft registers each type in its particle registry.
 */
public class class_2398 {
    public static final class_2400 field_11205 = new class_2400("minecraft:crit");
    public static final class_2400 field_11208 = new class_2400("minecraft:enchanted_hit");
    public static final class_2400 field_11209 = new class_2400("minecraft:damage_indicator");
    public static final class_2400 field_11211 = new class_2400("minecraft:happy_villager");
    public static final class_2400 field_11215 = new class_2400("minecraft:enchant");
    public static final class_2400 field_29644 = new class_2400("minecraft:particle_29644");
    public static final class_2400 field_38002 = new class_2400("minecraft:particle_38002");
}
