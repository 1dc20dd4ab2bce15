// Stand-in for SpongePowered Mixin's @Shadow: a mixin field that is the target's field of the same name.
package org.spongepowered.asm.mixin;

public @interface Shadow {
}
