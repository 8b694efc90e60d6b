// Stand-in for Mixin's @Mixin: the classes that a mixin is applied to (the stand-in client applies none).
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value();
}
