/*
 * Two stateless game events; post() hands each one to Node handlers.
 */
package foo.starred.snowbird.internal.events

import foo.starred.snowbird.internal.events.core.Node

sealed class GameEvent {
    object Start : GameEvent()
    object Stop : GameEvent()

    fun post() = Node.post(this)
}
