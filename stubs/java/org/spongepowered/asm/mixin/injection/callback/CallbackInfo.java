// Stand-in for Mixin's CallbackInfo, handed to an injected handler.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Lacks Mixin's cancel(), so handlers here cannot cancel the target.
 */
public class CallbackInfo {
}
