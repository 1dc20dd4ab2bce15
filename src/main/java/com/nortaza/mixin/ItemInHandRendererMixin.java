/*
 * Cancels class_759.method_3228 at its head whenever the stack's method_7909 result is
 * Nortaza.ORACLE_SPHERE, so the whole original body is skipped for that call, while every other
 * stack goes through the original method as before.
 */
package com.nortaza.mixin;

import com.nortaza.Nortaza;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The Fabric environment annotation limits this mixin to the client side.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class ItemInHandRendererMixin {

    // The sphere is not drawn in the first-person hand.
    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void onRenderArmWithItem(
            class_742 player,
            float tickDelta,
            float pitch,

            class_1268 hand,

            float swingProgress,
            class_1799 stack,
            float equipProgress,

            class_4587 poseStack,
            class_4597 buffer,
            int light,

            CallbackInfo ci
    ) {
        // The comparison is by reference, so only the exact registered Nortaza.ORACLE_SPHERE
        // instance triggers the cancel.
        if (stack.method_7909() == Nortaza.ORACLE_SPHERE) {
            ci.cancel();
        }
    }
}
