/*
 * Tests DonatorSize against a local HTTP server that serves a fixed JSON table of donor sizes. It
 * also checks that WebUtils.request calls no success handler on a refused connection or an error
 * status. DuckPlayer plays a player that carries the mixin's size.
 */
package foo.starred.snowbird

import com.sun.net.httpserver.HttpServer
import foo.starred.snowbird.internal.ducks.PlayerDuck
import foo.starred.snowbird.internal.misc.DonatorSize
import foo.starred.snowbird.utils.WebUtils
import net.minecraft.world.entity.player.Player
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.net.InetSocketAddress

class DonatorSizeTest {
    /** Stands for a player with Snowbird's mixin applied. */
    class DuckPlayer(name: String) : Player(name), PlayerDuck {
        private val size = Vector3f(1f)
        override fun `aerii$library$size`(x: Float, y: Float, z: Float) { size.set(x, y, z) }
        override fun `aerii$library$size`() = size
    }

    /**
     * Port 0 takes any free port, which is read back into url.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/donor/sizes") { exchange ->
            val body = """{"Steve": [1.5, 2.0, 0.5], "Herobrine": [2.0, 2.0]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}"

    @Test
    fun `the donors' list is fetched at start and a listed player takes their size`() {
        // Set before Snowbird starts, since the test expects the list to be fetched at start.
        System.setProperty("snowbird.donorSizes", "$url/donor/sizes")
        Snowbird.onInitializeClient()
        val steve = DuckPlayer("Steve")
        // applySize stays false until the list has arrived, so await polls it.
        await { DonatorSize.applySize(steve) }
        assertEquals(Vector3f(1.5f, 2.0f, 0.5f), steve.`aerii$library$size`())
        assertFalse(DonatorSize.applySize(DuckPlayer("Herobrine")), "an entry without three values")
        assertFalse(DonatorSize.applySize(DuckPlayer("Alex")), "an unlisted player")
        assertFalse(DonatorSize.applySize(Player("Steve")), "a player that isn't a PlayerDuck")
    }

    @Test
    fun `a failed request or an error status calls nothing`() {
        var called = false
        // Port 1 refuses the connection; /missing has no context, so the server answers 404.
        for (address in listOf("http://127.0.0.1:1/donor/sizes", "$url/missing")) {
            // join waits for the request to end before called is checked.
            WebUtils.request(address) { onSuccess<Any> { called = true } }.join()
        }
        assertFalse(called)
    }
}
