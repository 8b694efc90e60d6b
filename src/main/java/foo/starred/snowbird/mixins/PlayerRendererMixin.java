/*
 * Runs at the end of PlayerRenderer.scale. When DonatorSize.applySize returns true for the player,
 * it scales the pose stack again by the size stored on the player through PlayerDuck.
 */
package foo.starred.snowbird.mixins;

import com.mojang.blaze3d.vertex.PoseStack;
import foo.starred.snowbird.internal.ducks.PlayerDuck;
import foo.starred.snowbird.internal.misc.DonatorSize;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws a listed donor at their size. */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {
    @Inject(method = "scale", at = @At("TAIL"))
    private void snowbird$scale(Player player, PoseStack poseStack, float partialTick, CallbackInfo ci) {
        // It returns false for unlisted players and for those that aren't a PlayerDuck, as
        // DonatorSizeTest checks.
        if (DonatorSize.applySize(player)) {
            Vector3f size = ((PlayerDuck) player).aerii$library$size();
            poseStack.scale(size.x, size.y, size.z);
        }
    }
}
