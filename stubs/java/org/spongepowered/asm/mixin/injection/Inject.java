// Stand-in for Mixin's @Inject: the target method and where in it the handler is called.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method();

    At[] at();
}
