/*
 * Client-side setup that turns server packets into player animations, sounds, particles and a
 * drawn sphere effect. Each packet receiver reads its payload inside the receive callback, then
 * hands the work to the client thread with client.execute, where entities are looked up by id. The
 * hold and cast animations share one layer slot per player in animationLayers: the cast replaces
 * whatever is there, while the hold is skipped if the slot is taken. A per-tick handler empties
 * that slot while a player sneaks and refills it with the hold layer when a sphere is held. The
 * launch, impact and return packets set and clear the flying-sphere fields, which the world-render
 * hook reads each frame to draw a sphere moving between two entities; the same hook also draws a
 * sphere in front of each player holding one, both through renderNortaZa.
 */
package com.nortaza;

import com.mojang.blaze3d.systems.RenderSystem;
import com.nortaza.network.NortazaNetwork;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_757;
import net.minecraft.class_7833;
import net.minecraft.class_7923;

import org.joml.Matrix4f;

/**
 * All state is static, so every receiver, the tick handler and the render hook read and write one
 * shared copy.
 */
@Environment(EnvType.CLIENT)
public class NortazaClient implements ClientModInitializer {
    
    /**
     * Bound as the shader texture so that only the vertex colors and the shader color decide what
     * the sphere and rings look like.
     */
    private static final class_2960 WHITE_TEXTURE = new class_2960("textures/misc/white.png");
    /**
     * Looked up in PlayerAnimationRegistry on every start; if nothing is registered under this id,
     * startHoldAnimation does nothing.
     */
    private static final class_2960 SPHERE_HOLD_ANIM = new class_2960("nortaza", "sphere_hold");
    /**
     * If nothing is registered under this id, playJusticeAnimation leaves the player with no layer
     * in the shared slot.
     */
    private static final class_2960 JUSTICE_CAST_ANIM = new class_2960("nortaza", "justice_cast");
    /**
     * Counted only while a world is loaded; it drives both the sphere spin and the ring phase in
     * the render methods.
     */
    private static int renderTicks = 0;
    
    // Player animation state, kept per client entity: a player's new entity after a respawn, a rejoin or
    // coming back into view gets its own layer, and the entries of gone entities drop out with them.
    private static final Map<class_742, ModifierLayer<IAnimation>> animationLayers = new WeakHashMap<>();

    
    // Flying sphere state
    private static int flyingSphereOwner = -1;
    /**
     * Both ids must be 0 or greater for the render hook to draw the flying sphere, so -1 in either
     * one means no flight.
     */
    private static int flyingSphereTarget = -1;
    /**
     * Wall-clock milliseconds rather than game ticks, so the flight progress keeps advancing even
     * when the game does not tick.
     */
    private static long flightStartTime = 0;
    /**
     * For example, 500 ms after launch the progress is 0.5. From 1000 ms on it is clamped to 1, so
     * the sphere stays at the target until an impact or return packet clears the ids.
     */
    private static final long FLIGHT_DURATION = 1000; // ms to reach target
    
    /**
     * Only registers handlers; none of them runs here, and each fires later on a packet, a tick or
     * a frame.
     */
    @Override
    public void onInitializeClient() {
        // Register sphere animation start
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.SPHERE_ANIMATION_START, (client, handler, buf, responseSender) -> {
            // Read before scheduling, because the buffer belongs to this callback, while the
            // lambda below runs later on the client thread.
            int entityId = buf.readInt();
            
            // The world can be absent when a packet arrives, for example between worlds, so every
            // scheduled task checks it first.
            client.execute(() -> {
                if (client.field_1687 != null) {
                    class_1297 entity = client.field_1687.method_8469(entityId);
                    // An unknown id, or an entity that is not a class_742, is ignored silently.
                    if (entity instanceof class_742 player) {
                        startHoldAnimation(player);
                    }
                }
            });
        });
        
        // Register generic player animation play
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.PLAY_ANIMATION, (client, handler, buf, responseSender) -> {
            // The read order (UUID, int, string) must match the order in which the sender wrote
            // them.
            UUID playerUUID = buf.method_10790();
            int playerId = buf.readInt();
            String animationId = buf.method_19772();
            
            client.execute(() -> {
                if (client.field_1687 != null) {
                    // Try finding by ID first, then UUID
                    var actor = client.field_1687.method_8469(playerId);
                    // The UUID is used only when the numeric id finds no entity.
                    if (actor == null) actor = client.field_1687.method_18470(playerUUID);
                    
                    if (actor instanceof class_742 player) {
                        // The received name is always resolved in the nortaza namespace. An
                        // unknown name makes getAnimation return null, and nothing plays.
                        class_2960 animId = new class_2960("nortaza", animationId);
                        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animId);
                        if (animation != null) {
                            var animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
                            // A fresh layer for each packet, kept out of animationLayers, so the
                            // sneak handler and the stop methods never remove it; only the
                            // scheduled task does.
                            ModifierLayer<IAnimation> tempLayer = new ModifierLayer<>();
                            // 2000 places it above the priority-1000 hold and cast layers.
                            animationStack.addAnimLayer(2000, tempLayer); // Higher priority for special animations
                            tempLayer.setAnimation(new KeyframeAnimationPlayer(animation));
                            
                            // Calculate duration and remove after it ends
                            float duration = animation.getLength();
                            // For example, a length of 1.5 gives 1500 + 200 = 1700 ms before
                            // removal.
                            int removeDelay = (int)(duration * 1000) + 200; // Add 200ms buffer
                            
                            // The delay runs on a separate scheduler thread, but the removal
                            // itself is passed back through client.execute, so the layer stack is
                            // only changed on the client thread.
                            var executor = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
                            executor.schedule(() -> {
                                client.execute(() -> animationStack.removeLayer(tempLayer));
                            }, removeDelay, java.util.concurrent.TimeUnit.MILLISECONDS);
                            // The pending removal still runs; the thread ends afterwards
                            executor.shutdown();
                        }
                    }
                }
            });
        });

        // Register Justice sound
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.JUSTICE_SOUND, (client, handler, buf, responseSender) -> {
            // Three coordinates followed by a sound id string, read in that order.
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            String soundId = buf.method_19772();
            
            client.execute(() -> {
                if (client.field_1687 != null) {
                    // Unlike PLAY_ANIMATION, the string is parsed as a full identifier with no
                    // namespace forced, then resolved in field_41172, the registry NortazaSounds
                    // registers into. A null result plays nothing.
                    var sound = class_7923.field_41172.method_10223(new class_2960(soundId));
                    if (sound != null) {
                        client.field_1687.method_8486(x, y, z, sound, class_3419.field_15248, 0.4f, 1.0f, false);
                    }
                }
            });
        });

        // Register Justice client-side particles
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.JUSTICE_PARTICLES, (client, handler, buf, responseSender) -> {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            
            client.execute(() -> {
                if (client.field_1687 != null) {
                    // A new Random for each packet, so the particle layout differs on every cast
                    // and on every client.
                    java.util.Random rand = new java.util.Random();
                    // Particles scattered across user
                    for (int i = 0; i < 40; i++) {
                        // 40 particles scattered within ±1 horizontally and 0 to 2.5 above the
                        // point, each drifting at up to ±0.15 sideways and 0 to 0.2 upward.
                        client.field_1687.method_8406(class_2398.field_29644,
                            x + (rand.nextDouble() - 0.5) * 2,
                            y + rand.nextDouble() * 2.5,
                            z + (rand.nextDouble() - 0.5) * 2,
                            (rand.nextDouble() - 0.5) * 0.3,
                            rand.nextDouble() * 0.2,
                            (rand.nextDouble() - 0.5) * 0.3);
                    }
                    // Slowly rising burst
                    for (int i = 0; i < 20; i++) {
                        // 20 particles with the same spread, up to 2 high, moving at a fixed 0.1
                        // upward with little sideways drift.
                        client.field_1687.method_8406(class_2398.field_38002,
                            x + (rand.nextDouble() - 0.5) * 2,
                            y + rand.nextDouble() * 2,
                            z + (rand.nextDouble() - 0.5) * 2,
                            (rand.nextDouble() - 0.5) * 0.1,
                            0.1,
                            (rand.nextDouble() - 0.5) * 0.1);
                    }
                    // Upward wave
                    for (int i = 0; i < 30; i++) {
                        // 30 particles on a wider ±1.25 spread, moving straight up at 0.3.
                        // Together with the two sets above, each packet spawns 90 particles.
                        client.field_1687.method_8406(class_2398.field_11215,
                            x + (rand.nextDouble() - 0.5) * 2.5,
                            y + rand.nextDouble() * 2.5,
                            z + (rand.nextDouble() - 0.5) * 2.5,
                            0, 0.3, 0);
                    }
                }
            });
        });

        
        // Register animation stop
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.SPHERE_ANIMATION_STOP, (client, handler, buf, responseSender) -> {
            int entityId = buf.readInt();
            
            client.execute(() -> {
                if (client.field_1687 != null) {
                    class_1297 entity = client.field_1687.method_8469(entityId);
                    if (entity instanceof class_742 player) {
                        // Removes whatever occupies the player's slot, which can be a cast layer
                        // as well as a hold layer.
                        stopHoldAnimation(player);
                    }
                }
            });
        });
        
        // Register Justice start - stop hold, play cast animation
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.JUSTICE_START, (client, handler, buf, responseSender) -> {
            int playerId = buf.readInt();
            
            client.execute(() -> {
                if (client.field_1687 != null) {
                    class_1297 entity = client.field_1687.method_8469(playerId);
                    if (entity instanceof class_742 player) {
                        // The hold layer is cleared first, then playJusticeAnimation puts the cast
                        // layer into the same slot at priority 1000.
                        stopHoldAnimation(player);
                        playJusticeAnimation(player);
                        
                    }
                }
            });
        });
        
        // Register Justice launch - start flying sphere
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.JUSTICE_LAUNCH, (client, handler, buf, responseSender) -> {
            // Only the ids are stored, so no world check is needed here; the render hook looks
            // both ids up on every frame.
            int userId = buf.readInt();
            int targetId = buf.readInt();
            
            client.execute(() -> {
                // Only one flight is tracked at a time, so a second launch replaces the first and
                // restarts its clock.
                flyingSphereOwner = userId;
                flyingSphereTarget = targetId;
                flightStartTime = System.currentTimeMillis();
            });
        });
        
        // Register Justice impact - stop flying
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.JUSTICE_IMPACT, (client, handler, buf, responseSender) -> {
            // This packet carries no payload. Clearing both ids stops the render hook from drawing
            // the flying sphere.
            client.execute(() -> {
                flyingSphereOwner = -1;
                flyingSphereTarget = -1;

            });
        });
        
        // Handle sneak canceling animation  
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no world loaded, the tick count is frozen and no animation checks run.
            if (client.field_1687 == null) return;
            // Advance the tick counter that drives the sphere animation
            renderTicks++;
            
            // Every player in the world is checked on every tick, not only the ones named by
            // packets.
            for (class_1657 player : client.field_1687.method_18456()) {
                if (!(player instanceof class_742 clientPlayer)) continue;
                
                boolean hasSphere = player.method_6047().method_7909() == Nortaza.ORACLE_SPHERE ||
                                    player.method_6079().method_7909() == Nortaza.ORACLE_SPHERE;
                
                if (player.method_5715()) {
                    // Cancel hold animation if sneaking
                    ModifierLayer<IAnimation> layer = animationLayers.get(clientPlayer);
                    if (layer != null) {
                        var animationStack = PlayerAnimationAccess.getPlayerAnimLayer(clientPlayer);
                        animationStack.removeLayer(layer);
                        animationLayers.remove(clientPlayer);

                    }
                } else if (hasSphere && !animationLayers.containsKey(clientPlayer)) {
                    // Re-apply hold animation if player isn't sneaking and has sphere
                    startHoldAnimation(clientPlayer);
                }
            }
        });

        
        // Register Justice return - release player and clear holding state
        ClientPlayNetworking.registerGlobalReceiver(NortazaNetwork.JUSTICE_RETURN, (client, handler, buf, responseSender) -> {
            // The player id is read before scheduling, like in the other receivers.
            int playerId = buf.readInt();
            
            client.execute(() -> {
                // The flight is cleared even if the player id finds no entity.
                flyingSphereOwner = -1;
                flyingSphereTarget = -1;
                
                if (client.field_1687 != null) {
                    class_1297 entity = client.field_1687.method_8469(playerId);
                    if (entity instanceof class_742 player) {
                        // Empties the player's slot whatever it holds; the hold layer is then
                        // re-added right away, instead of waiting for the next tick.
                        stopJusticeAnimation(player);
                        
                        // If still holding sphere, restart hold animation
                        if (player.method_6047().method_7909() == Nortaza.ORACLE_SPHERE ||
                            player.method_6079().method_7909() == Nortaza.ORACLE_SPHERE) {
                            startHoldAnimation(player);
                        }
                    }
                }
            });
        });
        
        // Render handler
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> {
            // Runs on every frame after translucent geometry, and exits until both a player and a
            // world exist.
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1687 == null) return;
            
            // World positions below are shifted by the camera position because the context's
            // matrix stack is relative to the camera.
            class_243 cameraPos = context.camera().method_19326();
            // The fraction of the current tick that has passed, used to blend each entity's
            // previous and current positions for smooth motion between ticks.
            float partialTicks = context.tickDelta();
            
            // Render Flying Justice Sphere
            if (flyingSphereOwner >= 0 && flyingSphereTarget >= 0) {
                // The entities are looked up again on every frame. If either one is missing,
                // nothing is drawn, but the flight ids stay set.
                var owner = client.field_1687.method_8469(flyingSphereOwner);
                var target = client.field_1687.method_8469(flyingSphereTarget);
                
                if (owner != null && target != null) {
                    // Calculate lerp progress
                    long elapsed = System.currentTimeMillis() - flightStartTime;
                    float progress = Math.min((float)elapsed / FLIGHT_DURATION, 1.0f);
                    
                    // Source position (owner)
                    double sx = owner.field_6014 + (owner.method_23317() - owner.field_6014) * partialTicks;
                    double sy = owner.field_6036 + (owner.method_23318() - owner.field_6036) * partialTicks + 1.0;
                    double sz = owner.field_5969 + (owner.method_23321() - owner.field_5969) * partialTicks;
                    
                    // Target position
                    double tx = target.field_6014 + (target.method_23317() - target.field_6014) * partialTicks;
                    double ty = target.field_6036 + (target.method_23318() - target.field_6036) * partialTicks + 1.0;
                    double tz = target.field_5969 + (target.method_23321() - target.field_5969) * partialTicks;
                    
                    // Lerp
                    double px = sx + (tx - sx) * progress;
                    double py = sy + (ty - sy) * progress;
                    double pz = sz + (tz - sz) * progress;
                    
                    class_4587 matrices = context.matrixStack();
                    // The push and pop keep the translation and the rotations that renderNortaZa
                    // adds away from other renderers sharing this stack.
                    matrices.method_22903();
                    matrices.method_22904(px - cameraPos.field_1352, py - cameraPos.field_1351, pz - cameraPos.field_1350);
                    renderNortaZa(matrices, partialTicks);
                    matrices.method_22909();
                }
            }
            
            for (var player : client.field_1687.method_18456()) {
                // The flight owner and sneaking players are skipped, so the owner's sphere is
                // drawn only as the flying copy while its flight ids are set.
                if (player != null && !player.method_29504() && player.method_5628() != flyingSphereOwner && !player.method_5715()) {
                    // Only render for players holding the sphere in either hand
                    boolean holdingSphere = player.method_6047().method_7909() == Nortaza.ORACLE_SPHERE ||
                                            player.method_6079().method_7909() == Nortaza.ORACLE_SPHERE;

                    if (!holdingSphere) continue;
                    
                    double px = player.field_6014 + (player.method_23317() - player.field_6014) * partialTicks;
                    double py = player.field_6036 + (player.method_23318() - player.field_6036) * partialTicks;
                    double pz = player.field_5969 + (player.method_23321() - player.field_5969) * partialTicks;
                    
                    // Simple world-space offset based on player body rotation
                    float yaw = player.field_6220 + (player.field_6283 - player.field_6220) * partialTicks;
                    double radians = Math.toRadians(yaw);
                    
                    // Offset in front of the body
                    double offsetX = -Math.sin(radians) * 0.50; 
                    double offsetZ = Math.cos(radians) * 0.50;
                    
                    class_4587 matrices = context.matrixStack();
                    matrices.method_22903();
                    matrices.method_22904(px - cameraPos.field_1352 + offsetX, py - cameraPos.field_1351 + 1.0, pz - cameraPos.field_1350 + offsetZ);
                    // Turns the sphere by 180 - yaw so it follows the body; renderNortaZa then
                    // adds its own spin on top.
                    matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f - yaw));
                    renderNortaZa(matrices, partialTicks);
                    matrices.method_22909();
                }
            }
        });
    }
    
    /**
     * Does nothing if the slot is already filled, by a hold or a cast layer, or if the animation
     * is not registered. Since the tick handler calls it on every tick while the slot is empty, a
     * missing animation is looked up again each tick.
     */
    private static void startHoldAnimation(class_742 player) {
        if (animationLayers.containsKey(player)) return;
        
        // Create and register animation layer
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(SPHERE_HOLD_ANIM);
        if (animation == null) return;
        
        var animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        ModifierLayer<IAnimation> layer = new ModifierLayer<>();
        // Registered on the player's stack at priority 1000 before the animation is set, and
        // recorded in the map so later calls can find and remove it.
        animationStack.addAnimLayer(1000, layer);
        layer.setAnimation(new KeyframeAnimationPlayer(animation));
        animationLayers.put(player, layer);
    }
    
    private static void stopHoldAnimation(class_742 player) {
        // A player with no entry is left untouched.
        ModifierLayer<IAnimation> layer = animationLayers.remove(player);
        if (layer != null) {
            PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(layer);
        }
    }
    
    /**
     * Empties the slot before adding the cast layer, so a player never has two tracked layers at
     * once.
     */
    private static void playJusticeAnimation(class_742 player) {
        // Stop old layer
        ModifierLayer<IAnimation> layer = animationLayers.remove(player);
        if (layer != null) {
            PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(layer);
        }
        
        // Play Justice animation
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(JUSTICE_CAST_ANIM);
        if (animation == null) return;
        
        var animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        ModifierLayer<IAnimation> newLayer = new ModifierLayer<>();
        animationStack.addAnimLayer(1000, newLayer);
        newLayer.setAnimation(new KeyframeAnimationPlayer(animation));
        animationLayers.put(player, newLayer);
    }
    
    /**
     * Same steps as stopHoldAnimation; both remove whatever layer the slot holds.
     */
    private static void stopJusticeAnimation(class_742 player) {
        ModifierLayer<IAnimation> layer = animationLayers.remove(player);
        if (layer != null) {
            PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(layer);
        }
    }

    
    /**
     * Draws the sphere centered on the current origin of the matrix stack, which the callers
     * translate. The rotations are applied without a push of their own, so each caller pushes and
     * pops around this call.
     */
    private static void renderNortaZa(class_4587 poseStack, float partialTicks) {
        // For example, renderTicks = 100 and partialTicks = 0.5 give 150.75 degrees, and 45.225
        // degrees for the second, slower rotation.
        float rotation = (renderTicks + partialTicks) * 1.5f;
        // Time ignores partialTicks, so the ring pulse advances in whole-tick steps.
        float time = renderTicks * 0.06f;
        
        // Main sphere rotation
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(rotation));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(rotation * 0.3f));

        // Depth writes are turned off and blending on, so the translucent sphere does not hide
        // what lies behind it; both are restored at the end.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The vertex format passed to method_1328 below must match this shader's inputs;
        // renderRunicRings uses the same shader and format pair.
        RenderSystem.setShader(class_757::method_34541);
        RenderSystem.setShaderTexture(0, WHITE_TEXTURE);
        
        // Grey sphere tint
        float r = 0.35f;
        float g = 0.35f;
        float b = 0.45f;
        float alpha = 0.65f;
        // This color scales the vertex colors: a mix of 1.0 gives 0.35, 0.35, 0.45, a mix of 0.3
        // gives 0.105, 0.105, 0.135, and the alpha is 0.65 since the vertex alpha is 1.
        RenderSystem.setShaderColor(r, g, b, alpha);

        class_289 tesselator = class_289.method_1348();
        class_287 buffer = tesselator.method_1349();
        // Each quad of the sphere is written as two three-vertex triangles, for 8 × 16 × 6 = 768
        // vertices in one batch.
        buffer.method_1328(class_293.class_5596.field_27379, class_290.field_20887);
        
        float radius = 0.25f;
        int rings = 8;
        int segments = 16;
        
        // Taken after the spin rotations, so each vertex is transformed by them as it is written.
        Matrix4f matrix = poseStack.method_23760().method_23761();
        
        for (int i = 0; i < rings; i++) {
            // Latitude runs from 0 to π in 8 steps of π/8, and the inner loop takes longitude
            // around 2π in 16 steps of π/8.
            float phi1 = (float) (Math.PI * i / rings);
            float phi2 = (float) (Math.PI * (i + 1) / rings);
            
            for (int j = 0; j < segments; j++) {
                float theta1 = (float) (2 * Math.PI * j / segments);
                float theta2 = (float) (2 * Math.PI * (j + 1) / segments);
                
                // Dynamic grey shading based on position
                float pattern = (float) Math.abs(Math.sin(theta1 * 3 + i * 0.5f));
                float mix = pattern > 0.5f ? 0.3f : 1.0f;
                
                // The four corners of a quad use spherical coordinates with radius 0.25, and y
                // follows the latitude angle.
                float x1 = (float) (radius * Math.sin(phi1) * Math.cos(theta1));
                float y1 = (float) (radius * Math.cos(phi1));
                float z1 = (float) (radius * Math.sin(phi1) * Math.sin(theta1));
                
                float x2 = (float) (radius * Math.sin(phi2) * Math.cos(theta1));
                float y2 = (float) (radius * Math.cos(phi2));
                float z2 = (float) (radius * Math.sin(phi2) * Math.sin(theta1));
                
                float x3 = (float) (radius * Math.sin(phi2) * Math.cos(theta2));
                float y3 = (float) (radius * Math.cos(phi2));
                float z3 = (float) (radius * Math.sin(phi2) * Math.sin(theta2));
                
                float x4 = (float) (radius * Math.sin(phi1) * Math.cos(theta2));
                float y4 = (float) (radius * Math.cos(phi1));
                float z4 = (float) (radius * Math.sin(phi1) * Math.sin(theta2));
                
                // Triangle 1
                buffer.method_22918(matrix, x1, y1, z1).method_22915(mix, mix, mix, 1.0f).method_22913(0, 0).method_1344();
                buffer.method_22918(matrix, x2, y2, z2).method_22915(mix, mix, mix, 1.0f).method_22913(0, 1).method_1344();
                buffer.method_22918(matrix, x3, y3, z3).method_22915(mix, mix, mix, 1.0f).method_22913(1, 1).method_1344();
                
                // Triangle 2
                buffer.method_22918(matrix, x1, y1, z1).method_22915(mix, mix, mix, 1.0f).method_22913(0, 0).method_1344();
                buffer.method_22918(matrix, x3, y3, z3).method_22915(mix, mix, mix, 1.0f).method_22913(1, 1).method_1344();
                buffer.method_22918(matrix, x4, y4, z4).method_22915(mix, mix, mix, 1.0f).method_22913(1, 0).method_1344();
            }
        }
        
        // Draws the sphere batch before the rings start a batch of their own.
        tesselator.method_1350();
        
        // Render floating runic rings
        renderRunicRings(poseStack, time);
        
        // Resets the shared render state so that later renderers do not inherit the tint, the
        // disabled depth writes or the blending.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }
    
    private static void renderRunicRings(class_4587 poseStack, float time) {
        // The state is set again here, so this method does not depend on what its caller left
        // behind.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34541);
        RenderSystem.setShaderTexture(0, WHITE_TEXTURE);
        // Scales the white vertex colors to this tint and multiplies each vertex alpha by 0.7.
        RenderSystem.setShaderColor(0.6f, 0.3f, 0.9f, 0.7f);
        
        class_289 tesselator = class_289.method_1348();
        class_287 buffer = tesselator.method_1349();
        // Each segment writes four vertices, for 32 × 3 = 384 vertices in one batch.
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_20887);
        
        float ringRadius = 0.32f;
        int segments = 32;
        
        for (int ring = 0; ring < 3; ring++) {
            // The base angles are 0, π/2 and π for the three rings, plus a slow drift: after 100
            // ticks, time is 6, which adds 0.6 radians.
            float rotX = (float)(Math.PI / 2) * ring + time * 0.1f;
            
            // Pushed and popped for each ring, so one ring's rotations do not add onto the next.
            poseStack.method_22903();
            poseStack.method_22907(class_7833.field_40714.rotation(rotX));
            // Adds a second turn of 0, 45 and 90 degrees for rings 0, 1 and 2.
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(ring * 45));
            Matrix4f ringMatrix = poseStack.method_23760().method_23761();
            
            for (int j = 0; j < segments; j++) {
                float theta1 = (float)(2 * Math.PI * j / segments);
                float theta2 = (float)(2 * Math.PI * (j + 1) / segments);
                
                // The band covers 15% of the radius, from 0.272 out to 0.32.
                float innerR = ringRadius * 0.85f;
                float outerR = ringRadius;
                
                float x1 = innerR * (float)Math.cos(theta1);
                float z1 = innerR * (float)Math.sin(theta1);
                float x2 = outerR * (float)Math.cos(theta1);
                float z2 = outerR * (float)Math.sin(theta1);
                float x3 = outerR * (float)Math.cos(theta2);
                float z3 = outerR * (float)Math.sin(theta2);
                float x4 = innerR * (float)Math.cos(theta2);
                float z4 = innerR * (float)Math.sin(theta2);
                
                // Ranges from 0.2 to 0.8 around the ring, and with the 0.7 shader alpha the final
                // alpha is 0.14 to 0.56.
                float alpha = 0.5f + (float)Math.sin(theta1 * 3 + time * 2) * 0.3f;
                
                buffer.method_22918(ringMatrix, x1, 0, z1).method_22915(1f, 1f, 1f, alpha).method_22913(0, 0).method_1344();
                buffer.method_22918(ringMatrix, x2, 0, z2).method_22915(1f, 1f, 1f, alpha).method_22913(0, 1).method_1344();
                buffer.method_22918(ringMatrix, x3, 0, z3).method_22915(1f, 1f, 1f, alpha).method_22913(1, 1).method_1344();
                buffer.method_22918(ringMatrix, x4, 0, z4).method_22915(1f, 1f, 1f, alpha).method_22913(1, 0).method_1344();
            }
            
            poseStack.method_22909();
        }
        
        tesselator.method_1350();
        
        // renderNortaZa resets the same state again after this method returns.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }
}
