/*
 * Checks that Snowbird passes Fabric's client started and stopping events to nodes registered for
 * GameEvent.Start and GameEvent.Stop.
 */
package foo.starred.snowbird

import foo.starred.snowbird.internal.events.GameEvent
import foo.starred.snowbird.internal.events.core.Node
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GameEventTest {
    @Test
    fun `lifecycle events reach only the nodes of their game event, higher priority first`() {
        Snowbird.onInitializeClient()
        val calls = mutableListOf<String>()
        Node(GameEvent.Start::class.java, { calls += "start 0" }, 0).register()
        // Registered after the priority 0 node yet expected first, so priority, not registration
        // order, decides.
        Node(GameEvent.Start::class.java, { calls += "start 5" }, 5).register()
        Node(GameEvent.Stop::class.java, { calls += "stop" }, 0).register()

        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(null)
        assertEquals(listOf("start 5", "start 0"), calls)
        // Stopping calls only the stop node, leaving the start calls as they were.
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(null)
        assertEquals(listOf("start 5", "start 0", "stop"), calls)
    }
}
