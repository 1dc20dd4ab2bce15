// Stand-in for SpongePowered Mixin's CallbackInfoReturnable: cancels with the value the target then returns.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R value;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    public void setReturnValue(R value) {
        cancel();
        this.value = value;
    }

    public R getReturnValue() {
        return value;
    }
}
