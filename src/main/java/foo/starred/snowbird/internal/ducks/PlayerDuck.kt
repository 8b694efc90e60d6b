package foo.starred.snowbird.internal.ducks

import org.joml.Vector3f

/** Taken on by `Player` through a mixin: the size that the player is drawn at. */
interface PlayerDuck {
    fun `aerii$library$size`(x: Float, y: Float, z: Float)

    fun `aerii$library$size`(): Vector3f
}
