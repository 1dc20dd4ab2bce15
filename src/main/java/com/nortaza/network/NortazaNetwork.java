/*
 * Defines packet identifiers under the "nortaza" namespace, plus server-side senders that write a
 * small buffer once and then send a copy to every player in the server's player list. Senders
 * given a class_3222 reach that list through its field_13995. Senders given only a class_1309 go
 * through getAnyServerPlayer and send nothing when it returns null. Receivers must read the fields
 * in the order each sender writes them.
 */
package com.nortaza.network;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

public class NortazaNetwork {
    /**
     * Each identifier is the channel that a receiver has to register, with the same namespace and
     * path, to get that packet.
     */
    public static final class_2960 JUSTICE_PARTICLES = new class_2960("nortaza", "justice_particles");

    public static final class_2960 SPHERE_ANIMATION_START =
            new class_2960("nortaza", "sphere_animation_start");

    public static final class_2960 SPHERE_ANIMATION_STOP =
            new class_2960("nortaza", "sphere_animation_stop");

    public static final class_2960 JUSTICE_START =
            new class_2960("nortaza", "justice_start");

    public static final class_2960 JUSTICE_LAUNCH =
            new class_2960("nortaza", "justice_launch");

    public static final class_2960 JUSTICE_IMPACT =
            new class_2960("nortaza", "justice_impact");

    public static final class_2960 JUSTICE_RETURN =
            new class_2960("nortaza", "justice_return");

    public static final class_2960 PLAY_ANIMATION =
            new class_2960("nortaza", "play_animation");

    public static final class_2960 JUSTICE_SOUND =
            new class_2960("nortaza", "justice_sound");
    /**
     * The method is empty, so calling it only forces the class to initialise its static identifier
     * fields.
     */
    public static void register() {
    }

    /**
     * Layout: method_5667 written as a UUID by method_10797, then method_5628 as an int, then
     * animName via method_10814.
     */
    public static void sendAnimationToAll(class_3222 player, String animName) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(player.method_5667());
        buf.writeInt(player.method_5628());
        buf.method_10814(animName);
        for (class_3222 target : player.field_13995.method_3760().method_14571()) {
            // Each recipient is sent its own copy of the bytes rather than the one shared buffer.
            ServerPlayNetworking.send(target, PLAY_ANIMATION, new class_2540(buf.copy()));
        }
    }

    /**
     * Layout: the target's three coordinates from method_23317, method_23318 and method_23321 as
     * doubles, then the sound's method_14833 identifier as a string.
     */
    public static void sendJusticeSound(class_1309 target, class_3414 sound) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeDouble(target.method_23317());
        buf.writeDouble(target.method_23318());
        buf.writeDouble(target.method_23321());
        buf.method_10814(sound.method_14833().toString());

        class_3222 anyPlayer = getAnyServerPlayer(target);
        // The buffer is already written, but with no player found nothing is sent.
        if (anyPlayer == null) return;

        for (class_3222 player : anyPlayer.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, JUSTICE_SOUND, new class_2540(buf.copy()));
        }
    }

    /**
     * Writes the same three doubles as sendJusticeSound but no string, and sends them on
     * JUSTICE_PARTICLES.
     */
    public static void sendJusticeParticles(class_1309 target) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeDouble(target.method_23317());
        buf.writeDouble(target.method_23318());
        buf.writeDouble(target.method_23321());
        class_3222 anyPlayer = getAnyServerPlayer(target);
        if (anyPlayer == null) return;

        for (class_3222 player : anyPlayer.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, JUSTICE_PARTICLES, new class_2540(buf.copy()));
        }
    }

    /**
     * sendJusticeStart, sendJusticeReturn and the two animation senders all write only the
     * player's method_5628 int, so the channel alone tells them apart.
     */
    public static void sendJusticeStart(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(player.method_5628());

        for (class_3222 target : player.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(target, JUSTICE_START, new class_2540(buf.copy()));
        }
    }

    /**
     * Layout: two ints, with the player's method_5628 first and the target's second, and the
     * reader must take them in that order.
     */
    public static void sendJusticeLaunch(class_3222 player, class_1309 target) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(player.method_5628());
        buf.writeInt(target.method_5628());

        for (class_3222 sendTo : player.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(sendTo, JUSTICE_LAUNCH, new class_2540(buf.copy()));
        }
    }

    /**
     * Only the target's int is written. The recipients are found through getAnyServerPlayer, so a
     * target outside a class_3218 level sends nothing.
     */
    public static void sendJusticeImpact(class_1309 target) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(target.method_5628());

        class_3222 anyPlayer = getAnyServerPlayer(target);
        if (anyPlayer == null) return;

        for (class_3222 player : anyPlayer.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, JUSTICE_IMPACT, new class_2540(buf.copy()));
        }
    }

    public static void sendJusticeReturn(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(player.method_5628());

        for (class_3222 sendTo : player.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(sendTo, JUSTICE_RETURN, new class_2540(buf.copy()));
        }
    }

    public static void sendAnimationStart(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(player.method_5628());

        for (class_3222 target : player.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(target, SPHERE_ANIMATION_START, new class_2540(buf.copy()));
        }
    }

    public static void sendAnimationStop(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(player.method_5628());

        for (class_3222 target : player.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(target, SPHERE_ANIMATION_STOP, new class_2540(buf.copy()));
        }
    }

    // Any online player gives access to the server's player list.
    private static class_3222 getAnyServerPlayer(class_1309 entity) {
        // A player target is its own route to the list, with no level check.
        if (entity instanceof class_3222 player) return player;

        // Otherwise the player list of the level's method_8503 server is used, which requires the
        // level to be a class_3218.
        if (entity.method_37908() instanceof class_3218 serverLevel) {
            List<class_3222> players =
                    serverLevel.method_8503().method_3760().method_14571();
            // An empty list yields null, and callers then send nothing.
            return players.isEmpty() ? null : players.get(0);
        }

        // Entities in any other level type also yield null.
        return null;
    }
}
