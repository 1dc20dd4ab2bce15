// Stand-in for SpongePowered Mixin's @Inject: a handler called at a point of the target methods.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
