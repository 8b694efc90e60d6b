package foo.starred.snowbird.handlers.time

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Timing system for game logic and time-based events.
 *
 * Chronos provides two tick clocks and a wall-clock scheduler:
 * - **Client clock** ([clientStart], [clientEnd]): Two tick phases; the start flag of a [ClientTicks] value selects the phase
 * - **Server clock** ([server]): Ticks driven by [server]
 * - **Wall clock**: Real-time scheduling based on [Duration]
 *
 * @see ClientTicks for client tick timing operations
 * @see ServerTicks for server tick timing operations
 * @see Duration for wall-clock time operations
 */
public open class AbstractChronos {
    /**
     * ClientTicks(5, start = true) packs to 11 (5 shl 1, plus 1), and value reads back 5. The
     * arithmetic shift in value keeps negative counts negative.
     */
    @JvmInline
    public value class ClientTicks(internal val packed: Long) {
        // Lowest bit holds the start flag, the remaining bits hold the tick count
        public constructor(value: Int, start: Boolean = false) : this((value.toLong() shl 1) or (if (start) 1L else 0L))

        internal val value: Int get() = (packed shr 1).toInt()
    }

    @JvmInline
    public value class ServerTicks(public val value: Int)

    private val clientStart = TickQueue()
    private val clientEnd = TickQueue()
    private val server = TickQueue()

    /**
     * An odd packed value carries the start flag, so it selects the start-of-tick queue. An even
     * one selects the end-of-tick queue.
     */
    private fun getQueue(ticks: ClientTicks): TickQueue {
        return if ((ticks.packed and 1L) == 1L) clientStart else clientEnd
    }

    /**
     * Wall-clock actions run one at a time on this single thread, apart from the tick threads.
     * Being a daemon, it does not keep the JVM running.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "Snowbird-time").apply { isDaemon = true }
    }

    public val ticks: Ticks = Ticks()

    /**
     * Each instance registers its own three listeners, so every instance advances its queues once
     * per game tick.
     */
    init {
        ClientTickEvents.START_CLIENT_TICK.register { clientStart() }
        ClientTickEvents.END_CLIENT_TICK.register { clientEnd() }
        ServerTickEvents.END_SERVER_TICK.register { server() }
    }

    public fun clientStart() {
        clientStart.tick()
    }

    /**
     * Only the end phase counts client ticks. clientStart advances its queue without changing
     * ticks.client.
     */
    public fun clientEnd() {
        ticks.client++
        clientEnd.tick()
    }

    public fun server() {
        ticks.server++
        server.tick()
    }

    /**
     * Schedules a one-time task to run on the client clock after a delay.
     *
     * The start flag of [delay] selects which client tick phase runs the task.
     *
     * @param delay The number of client ticks to wait before execution
     * @param action The function to execute after the delay
     * @return A [Task] that can be cancelled before execution
     * @see ClientTicks
     * @see repeat
     */
    public fun schedule(delay: ClientTicks, action: () -> Unit): Task {
        // TickQueue raises delays below 1 to 1, so a zero or negative delay runs on the next tick
        // of the chosen phase.
        return getQueue(delay).schedule(delay.value.toLong(), action)
    }

    /**
     * Schedules a one-time task to run on the server clock after a delay.
     *
     * @param delay The number of server ticks to wait before execution
     * @param action The function to execute after the delay
     * @return A [Task] that can be cancelled before execution
     * @see ServerTicks
     * @see repeat
     */
    public fun schedule(delay: ServerTicks, action: () -> Unit): Task {
        return server.schedule(delay.value.toLong(), action)
    }

    /**
     * Schedules a one-time task to run after a real-time duration.
     *
     * Unlike tick-based scheduling, this uses wall-clock time and is independent
     * of the game's tick rate.
     *
     * @param delay The duration to wait before execution
     * @param action The function to execute after the delay
     * @return A [Task] that can be cancelled before execution
     * @see repeat
     */
    public fun schedule(delay: Duration, action: () -> Unit): Task {
        // Any sub-millisecond part of delay is truncated. Errors are not caught, since only
        // Exception is.
        val future = executor.schedule({
            try {
                action()
            } catch (e: Exception) {
                // Exceptions from the action are ignored
            }
        }, delay.inWholeMilliseconds, TimeUnit.MILLISECONDS)

        return TimerTask(future)
    }

    /**
     * Creates a repeating task that runs on a client interval.
     *
     * [delay] defaults to [interval]. The start flags of [interval] and [delay]
     * must match, otherwise an [IllegalArgumentException] is thrown.
     *
     * ## Behavior:
     * 1. Executes after [delay] ticks (or [interval] if [delay] is unspecified)
     * 2. Then repeats every [interval] ticks
     * 3. Continues until cancelled
     *
     * @param interval How often to repeat the action (in client ticks)
     * @param delay How long to wait before first execution (defaults to [interval])
     * @param action The function to execute on each interval
     * @return A [Task] that can be cancelled to stop future repetitions
     * @see schedule
     */
    public fun repeat(interval: ClientTicks, delay: ClientTicks = interval, action: () -> Unit): Task {
        // The first run and every repeat go into the queue picked by interval. A delay carrying
        // the other flag would silently run in the wrong phase.
        require((interval.packed and 1L) == (delay.packed and 1L)) { "Delay phase must match interval phase" }
        return getQueue(interval).repeat(interval.value.toLong(), delay.value.toLong(), action)
    }


   /**
    * Creates a repeating task that runs on a server interval.
    *
    * [delay] defaults to [interval].
    *
    * ## Behavior:
    * 1. Executes after [delay] ticks (or [interval] if [delay] is unspecified)
    * 2. Then repeats every [interval] ticks
    * 3. Continues until cancelled
    *
    * @param interval How often to repeat the action (in server ticks)
    * @param delay How long to wait before first execution (defaults to [interval])
    * @param action The function to execute on each interval
    * @return A [Task] that can be cancelled to stop future repetitions
    * @see schedule
    */
    public fun repeat(interval: ServerTicks, delay: ServerTicks = interval, action: () -> Unit): Task {
        return server.repeat(interval.value.toLong(), delay.value.toLong(), action)
    }

    /**
     * Creates a repeating task that runs at real-time intervals.
     *
     * Unlike tick-based repetition, this uses wall-clock time and continues
     * regardless of game tick rate. Uses fixed-rate scheduling.
     *
     * @param interval How often to repeat the action
     * @param delay How long to wait before first execution (defaults to [interval])
     * @param action The function to execute on each interval
     * @return A [Task] that can be cancelled to stop future repetitions
     * @see schedule(Duration)
     */
    public fun repeat(interval: Duration, delay: Duration = interval, action: () -> Unit): Task {
        // An exception escaping a fixed-rate task would cancel all later runs, so the catch keeps
        // the repetition alive. After truncation the interval must be at least 1 ms, or
        // scheduleAtFixedRate throws IllegalArgumentException. Runs never overlap.
        val future = executor.scheduleAtFixedRate({
            try {
                action()
            } catch (e: Exception) {
                // Exceptions from the action are ignored
            }
        }, delay.inWholeMilliseconds, interval.inWholeMilliseconds, TimeUnit.MILLISECONDS)

        return TimerTask(future)
    }
}
