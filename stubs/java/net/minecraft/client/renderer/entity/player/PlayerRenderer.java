// Stand-in for Minecraft's player renderer: only the step that scales a player's model before it is drawn.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer {
    /**
     * Does nothing here, unlike Minecraft, which scales the pose stack.
     */
    protected void scale(Player player, PoseStack poseStack, float partialTick) {
    }
}
