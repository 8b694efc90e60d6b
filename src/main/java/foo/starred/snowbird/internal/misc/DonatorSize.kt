package foo.starred.snowbird.internal.misc

import foo.starred.snowbird.Snowbird
import foo.starred.snowbird.internal.ducks.PlayerDuck
import foo.starred.snowbird.utils.WebUtils
import net.minecraft.world.entity.player.Player
import org.joml.Vector3f

object DonatorSize {
    private var map: Map<String, Vector3f> = emptyMap()

    @JvmStatic fun fn(player: Player): Boolean {
        val vector3f = this.map[player.name.string] ?: return false
        val duck = player as? PlayerDuck ?: return false
        duck.`aerii$library$size`(vector3f.x, vector3f.y, vector3f.z)
        return true
    }

    private fun parseSizes(sizes: Map<*, *>) {
        val map = mutableMapOf<String, Vector3f>()
        for (entry in sizes.entries) {
            val player = entry.key as String
            val scalesList = entry.value as List<*>
            if (scalesList.size != 3) {
                Snowbird.LOGGER.error("Invalid scale for $player: expected 3 values, got ${scalesList.size}")
                continue
            }
            val vec = Vector3f( (scalesList[0] as Number).toDouble().toFloat(), (scalesList[1] as Number).toDouble().toFloat(), (scalesList[2] as Number).toDouble().toFloat() )
            map[player] = vec
        }
        this.map = map
    }

    init {
        WebUtils.request(System.getProperty("snowbird.donorSizes", "https://mod-data.example/donor/sizes")) {
            onSuccess<Map<String, List<Double>>> { kv ->
                parseSizes(kv)
            }
        }
    }
}
