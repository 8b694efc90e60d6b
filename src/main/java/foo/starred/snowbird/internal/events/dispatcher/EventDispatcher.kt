/*
 * Forwards Fabric client start and stopping callbacks as GameEvent.Start and GameEvent.Stop posts.
 */
package foo.starred.snowbird.internal.events.dispatcher

import foo.starred.snowbird.internal.events.GameEvent
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents

object EventDispatcher {
    /**
     * Runs only on first access to this object, so it must be touched before client start or Start
     * is missed.
     */
    init {
        ClientLifecycleEvents.CLIENT_STARTED.register { GameEvent.Start.post() }
        ClientLifecycleEvents.CLIENT_STOPPING.register { GameEvent.Stop.post() }
    }
}
