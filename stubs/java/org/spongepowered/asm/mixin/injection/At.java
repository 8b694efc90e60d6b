// Stand-in for Mixin's @At: an injection point, such as HEAD or TAIL.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
}
