/*
 * Adds to Player a stored draw size, 1 on each axis until it is set; the setter writes the new
 * values into the same vector.
 */
package foo.starred.snowbird.mixins;

import foo.starred.snowbird.internal.ducks.PlayerDuck;
import net.minecraft.world.entity.player.Player;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;

/** Keeps on every player the size that it is drawn at. */
@Mixin(Player.class)
public abstract class PlayerMixin implements PlayerDuck {
    private final Vector3f snowbird$size = new Vector3f(1f, 1f, 1f);

    @Override
    public void aerii$library$size(float x, float y, float z) {
        snowbird$size.set(x, y, z);
    }

    @Override
    public Vector3f aerii$library$size() {
        // Returns the live field, not a copy, so changing the result changes the stored size.
        return snowbird$size;
    }
}
