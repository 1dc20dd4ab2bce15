/*
 * Cancels class_1308.method_6023 at its head whenever the mob has Nortaza.STUN_EFFECT. Unlike the
 * class_1309 hooks, it makes no method_5805 check first, so the effect alone decides.
 */
package com.nortaza.mixin;

import com.nortaza.Nortaza;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public class MobMixin {

    @Inject(method = "method_6023", at = @At("HEAD"), cancellable = true)
    private void nortaza$freezeMobAI(CallbackInfo ci) {
        class_1308 self = (class_1308) (Object) this;

        if (self.method_6059(Nortaza.STUN_EFFECT)) {
            ci.cancel();
        }
    }
}
