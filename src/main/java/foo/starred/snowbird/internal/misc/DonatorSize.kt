/*
 * Loads per-player three-axis scales from a web endpoint when the object is first initialized,
 * then applies them to players by name. The parsed map replaces the empty one in a single
 * assignment, so applySize returns false until loading succeeds.
 */
package foo.starred.snowbird.internal.misc

import foo.starred.snowbird.Snowbird
import foo.starred.snowbird.internal.ducks.PlayerDuck
import foo.starred.snowbird.utils.WebUtils
import net.minecraft.world.entity.player.Player
import org.joml.Vector3f

object DonatorSize {
    private var map: Map<String, Vector3f> = emptyMap()

    @JvmStatic fun applySize(player: Player): Boolean {
        // Lookup uses the player's name string, and unknown names return false without touching
        // the player.
        val size = this.map[player.name.string] ?: return false
        val duck = player as? PlayerDuck ?: return false
        duck.`aerii$library$size`(size.x, size.y, size.z)
        return true
    }

    private fun parseSizes(sizes: Map<String, List<Double>>) {
        val map = mutableMapOf<String, Vector3f>()
        for (entry in sizes.entries) {
            val player = entry.key
            val scalesList = entry.value
            // An entry without exactly three values is logged and skipped, so [1.0, 2.0] is
            // dropped while the other entries still load.
            if (scalesList.size != 3) {
                Snowbird.LOGGER.error("Invalid scale for $player: expected 3 values, got ${scalesList.size}")
                continue
            }
            map[player] = Vector3f(scalesList[0].toFloat(), scalesList[1].toFloat(), scalesList[2].toFloat())
        }
        this.map = map
    }

    init {
        // The snowbird.donorSizes system property overrides the default endpoint.
        WebUtils.request(System.getProperty("snowbird.donorSizes", "https://mod-data.example/donor/sizes")) {
            onSuccess<Map<String, List<Double>>> { kv ->
                parseSizes(kv)
            }
        }
    }
}
