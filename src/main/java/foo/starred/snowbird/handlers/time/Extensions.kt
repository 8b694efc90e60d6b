/*
 * Extension properties wrap an Int count as AbstractChronos client or server ticks, as in 5.client
 * or 5.server.
 */
package foo.starred.snowbird.handlers.time

import foo.starred.snowbird.handlers.time.AbstractChronos.ClientTicks

public val Int.client: AbstractChronos.ClientTicks
    inline get() = AbstractChronos.ClientTicks(this)

public val Int.server: AbstractChronos.ServerTicks
    inline get() = AbstractChronos.ServerTicks(this)

/**
 * Builds a new ClientTicks with the same count and true as the second constructor argument.
 */
public val AbstractChronos.ClientTicks.start: AbstractChronos.ClientTicks
    get() = ClientTicks(value, true)
