// Stand-in for Fabric API's ServerPlayNetworking: a packet reaches the local player's client receiver, or is dropped.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        ClientPlayNetworking.PlayChannelHandler receiver = ClientPlayNetworking.RECEIVERS.get(channel);
        if (receiver != null && client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
            // Null handler and sender, unlike Fabric's networking.
            receiver.receive(client, null, buf, null);
        }
    }
}
