/*
 * Tests AbstractChronos by firing Fabric's tick events by hand in the order client start, client
 * end, server end, logging each task's run as a letter. Text after a | ran at a client or server
 * end. The last test uses wall-clock delays and latches.
 */
package foo.starred.snowbird

import foo.starred.snowbird.handlers.time.AbstractChronos
import foo.starred.snowbird.handlers.time.client
import foo.starred.snowbird.handlers.time.server
import foo.starred.snowbird.handlers.time.start
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds

class ChronosTest {
    private val chronos = object : AbstractChronos() {}
    private val log = StringBuilder()

    /** Ticks as the client does; `|` marks the middle of each tick. */
    private fun tick(times: Int) = repeat(times) {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(null)
        log.append('|')
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(null)
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(null)
    }

    @Test
    fun `tick tasks run on their tick in their phase, and never once cancelled`() {
        chronos.schedule(2.client) { log.append('e') }
        chronos.schedule(2.client.start) { log.append('s') }
        chronos.schedule(3.server) { log.append('S') }
        chronos.schedule(1.client) { log.append('!') }.cancel()
        chronos.schedule(0.server) { log.append('0') }
        tick(3)
        // Tick 1: 0.server runs at the server end. Tick 2: the start task runs before the | and
        // the end task after it. Tick 3: 3.server. The cancelled ! never appears.
        assertEquals("|0s|e|S", log.toString())
        assertEquals(3, chronos.ticks.client)
        assertEquals(3, chronos.ticks.server)
    }

    @Test
    fun `a repeat runs every interval until cancelled`() {
        val task = chronos.repeat(2.client, 1.client) { log.append('r') }
        chronos.repeat(0.server) { log.append('0') }
        tick(4)
        task.cancel()
        tick(4)
        // r runs at ticks 1 and 3, so the interval comes first and the delay second. The cancel
        // after tick 4 stops the run due at tick 5, while 0.server runs on all eight ticks.
        assertEquals("|r0|0|r0|0|0|0|0|0", log.toString())
        // An interval and a delay in different phases are refused.
        assertThrows<IllegalArgumentException> { chronos.repeat(2.client, 1.client.start) {} }
    }

    @Test
    fun `a duration task runs after its delay, a cancelled one never, a repeat past a throw`() {
        val done = CountDownLatch(1)
        val repeats = CountDownLatch(2)
        chronos.schedule(10.milliseconds) { log.append('!') }.cancel()
        chronos.schedule(50.milliseconds) { done.countDown() }
        // Reaching two counts shows that a throw doesn't stop the repeat.
        chronos.repeat(10.milliseconds) { repeats.countDown(); error("thrown") }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(repeats.await(10, TimeUnit.SECONDS))
        assertEquals("", log.toString())
    }
}
