// Stand-in for Minecraft's DamageTypeTags (the ids of the unnamed ones are placeholders).
package net.minecraft;

public interface class_8103 {
    class_6862 field_42246 = new class_6862(new class_2960("is_fire"));
    class_6862 field_42248 = new class_6862(new class_2960("damage_tag_42248"));
    class_6862 field_42249 = new class_6862(new class_2960("damage_tag_42249"));
    class_6862 field_42252 = new class_6862(new class_2960("is_freezing"));
    class_6862 field_42253 = new class_6862(new class_2960("damage_tag_42253"));
}
