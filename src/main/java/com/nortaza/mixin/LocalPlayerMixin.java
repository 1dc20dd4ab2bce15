/*
 * While StunClient.isStunned() is true, clears the two floats and six booleans of the shadowed
 * field_3913 before class_746.method_6007 runs, and forces method_22120 to return false. Both
 * hooks read the same client flag, and when it is false nothing changes.
 */
package com.nortaza.mixin;

import com.nortaza.client.StunClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public class LocalPlayerMixin {
    @Shadow
    public class_744 field_3913;

    /**
     * Injecting at the head puts the cleared values in place before the original body of
     * method_6007 runs.
     */
    @Inject(method = "method_6007", at = @At("HEAD"))
    private void nortaza$blockInput(CallbackInfo ci) {
        if (StunClient.isStunned()) {
            field_3913.field_3905 = 0.0F;
            field_3913.field_3907 = 0.0F;
            field_3913.field_3904 = false;
            field_3913.field_3903 = false;
            field_3913.field_3910 = false;
            field_3913.field_3909 = false;
            field_3913.field_3908 = false;
            field_3913.field_3906 = false;
        }
    }

    @Inject(method = "method_22120", at = @At("HEAD"), cancellable = true)
    private void nortaza$blockMoving(CallbackInfoReturnable<Boolean> cir) {
        if (StunClient.isStunned()) {
            // This replaces the original result only while stunned; otherwise method_22120 runs as
            // usual.
            cir.setReturnValue(false);
        }
    }
}
