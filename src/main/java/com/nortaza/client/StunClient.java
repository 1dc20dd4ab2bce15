package com.nortaza.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1291;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * ★ Stun — เช็ค effect ฝั่ง client เพื่อ block keybinds/input
 */
@Environment(EnvType.CLIENT)
public class StunClient {

    public static boolean isStunned() {
        // With no local player, such as on the title screen, input is never blocked.
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return false;

        // ★ เช็ค stun effect บน client — ป้องกัน input กดท่า
        class_1291 stunEffect = class_7923.field_41174.method_10223(
                new class_2960("nortaza", "stun"));
        return stunEffect != null && player.method_6059(stunEffect);
    }
}
