// Stand-in for SpongePowered Mixin's @At: where an injection goes (only "HEAD" is woven).
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
}
