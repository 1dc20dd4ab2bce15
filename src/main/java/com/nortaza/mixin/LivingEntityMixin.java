/*
 * Adds five head hooks to class_1309. Each one returns early unless method_5805 is true, then
 * tests a status effect with method_6059. Nortaza.MAGIC_IMMUNITY_EFFECT makes method_5643 return
 * false for the listed sources. Nortaza.STUN_EFFECT cancels method_6043, method_6005 and
 * method_6091 outright, and it zeroes motion before the body of method_6007 runs.
 */
package com.nortaza.mixin;

import com.nortaza.Nortaza;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class LivingEntityMixin {

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void nortaza$blockMagicDamage(
            class_1282 source,
            float amount,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // The double cast is the usual mixin way to treat this as the class_1309 instance it is
        // merged into at runtime.
        class_1309 self = (class_1309) (Object) this;
        // Returning without touching cir lets the original method run normally.
        if (!self.method_5805()) return;

        if (!self.method_6059(Nortaza.MAGIC_IMMUNITY_EFFECT)) return;

        // A source matches if it carries any of the five tags, or if its method_5525 string equals
        // one of the eight names exactly, case included. For example, a source named "thorns" that
        // has none of the tags still matches.
        if (source.method_48789(class_8103.field_42246)
                || source.method_48789(class_8103.field_42252)
                || source.method_48789(class_8103.field_42249)
                || source.method_48789(class_8103.field_42253)
                || source.method_48789(class_8103.field_42248)
                || source.method_5525().equals("magic")
                || source.method_5525().equals("indirectMagic")
                || source.method_5525().equals("wither")
                || source.method_5525().equals("poison")
                || source.method_5525().equals("fireworks")
                || source.method_5525().equals("dragonBreath")
                || source.method_5525().equals("thorns")
                || source.method_5525().equals("sonicBoom"))
        {
            // Setting a return value cancels the original method, so the caller gets false and the
            // damage amount is never applied.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_6043", at = @At("HEAD"), cancellable = true)
    private void nortaza$blockJump(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!self.method_5805())
            return;

        if (self.method_6059(Nortaza.STUN_EFFECT)) {
            ci.cancel();
        }
    }

    /**
     * This hook is not cancellable, so the original method_6007 still runs afterwards, with
     * velocity set to class_243.field_1353 and the three float fields cleared.
     */
    @Inject(method = "method_6007", at = @At("HEAD"))
    private void nortaza$freezeMovement(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!self.method_5805())
            return;

        if (self.method_6059(Nortaza.STUN_EFFECT)) {
            self.method_18799(class_243.field_1353);
            self.field_6212 = 0.0f;
            self.field_6227 = 0.0f;
            self.field_6250 = 0.0f;

            // Only class_1657 instances also get method_6125(0.0f).
            if (self instanceof class_1657 player) {
                player.method_6125(0.0f);
            }
        }
    }

    /**
     * strength, x and z are unused, because cancelling drops the call entirely.
     */
    @Inject(method = "method_6005", at = @At("HEAD"), cancellable = true)
    private void nortaza$blockKnockback(
            double strength,
            double x,
            double z,
            CallbackInfo ci
    ) {
        class_1309 self = (class_1309) (Object) this;
        if (!self.method_5805())
            return;

        if (self.method_6059(Nortaza.STUN_EFFECT)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_6091", at = @At("HEAD"), cancellable = true)
    private void nortaza$blockTravel(class_243 movement, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!self.method_5805()) return;

        if (self.method_6059(Nortaza.STUN_EFFECT)) {
            ci.cancel();
        }
    }
}
