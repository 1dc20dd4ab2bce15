// Stand-in for Minecraft's ServerPlayerEntity: an operator (level 2) whose UUID comes from the name, as offline.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    /**
     * Fixed at 2; Minecraft reads a player's level from the operator list.
     */
    public int permissionLevel = 2;

    public class_3222(MinecraftServer server, String name) {
        super(server.world, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), 0);
        field_13995 = server;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        field_13995.out.accept("[" + name + "] " + (overlay ? "(action bar) " : "") + message.getString());
    }
}
