package foo.starred.snowbird.handlers.time

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Internal queue for managing tick-based scheduled tasks.
 *
 * Uses a map of pending ticks to manage both one-time and repeating tasks.
 *
 * @property pending Map of target tick times to queues of tasks
 * @property current The current tick number
 */
internal class TickQueue {
    private val pending = ConcurrentHashMap<Long, ConcurrentLinkedQueue<TickTask>>()
    /**
     * Bucket keys are absolute tick numbers, so a task due n ticks from now is keyed current + n.
     */
    private var current: Long = 0

    /**
     * Advances the tick counter and executes all tasks scheduled for the new tick.
     *
     * For repeating tasks, automatically reschedules them for their next execution.
     */
    fun tick() {
        // The bucket is removed before it runs. Clamping every delay to at least 1 keeps new tasks
        // out of it, because a key at or below current would never be reached.
        val queue = pending.remove(++current) ?: return

        for (task in queue) {
            // A cancelled repeating task is not re-added, so it drops out here for good.
            if (task.cancelled)
                continue

            try {
                task.action()
            } catch (e: Exception) {
                // swallow! this is fine!
            }

            // This still runs when the action threw. An interval below 1 repeats every tick.
            task.interval?.let { interval ->
                pending
                    .computeIfAbsent(current + maxOf(interval, 1)) { ConcurrentLinkedQueue() }
                    .add(task)
            }
        }
    }

    /**
     * Schedules a one-time task to run after a delay.
     *
     * @param delay Number of ticks to wait
     * @param action Function to execute
     * @return Task handle for cancellation
     */
    fun schedule(delay: Long, action: () -> Unit): Task {
        val task = TickTask(action)
        pending.computeIfAbsent(current + maxOf(delay, 1)) { ConcurrentLinkedQueue() }.add(task)
        return task
    }

    /**
     * Schedules a repeating task on an interval.
     *
     * @param interval Number of ticks between repetitions
     * @param delay Number of ticks before first execution
     * @param action Function to execute on each interval
     * @return Task handle for cancellation
     */
    fun repeat(interval: Long, delay: Long, action: () -> Unit): Task {
        // With current 10, delay 3 and interval 5, the task runs on ticks 13, 18, 23.
        val task = TickTask(action, interval)
        pending.computeIfAbsent(current + maxOf(delay, 1)) { ConcurrentLinkedQueue() }.add(task)
        return task
    }
}
