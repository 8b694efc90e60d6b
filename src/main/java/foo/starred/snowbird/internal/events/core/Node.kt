/*
 * Event bus kept in one shared list: register adds a handler, and post calls the handlers whose
 * class equals the event's exact class.
 */
package foo.starred.snowbird.internal.events.core

import java.util.concurrent.CopyOnWriteArrayList

class Node<T : Any>(
    private val event: Class<T>,
    private val handler: (T) -> Unit,
    private val priority: Int
) {
    fun register() {
        nodes.add(this)
        // The sort is stable, so the highest priority runs first and equal priorities keep
        // registration order.
        nodes.sortByDescending { it.priority }
    }

    companion object {
        private val nodes = CopyOnWriteArrayList<Node<*>>()

        @Suppress("UNCHECKED_CAST")
        fun post(event: Any) = nodes
            .filter { it.event == event.javaClass }
            .forEach { (it as Node<Any>).handler(event) }
    }
}
