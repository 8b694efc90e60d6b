package foo.starred.snowbird.handlers.time

/**
 * Represents a scheduled task that can be cancelled before execution.
 *
 * Tasks are returned by scheduling operations in [AbstractChronos].
 *
 * ## Lifecycle:
 * 1. Task is created when scheduled
 * 2. Task remains active until either:
 *    - [cancel] is called (task won't execute)
 *    - Task completes execution (one-time tasks)
 *    - For repeating tasks, each iteration is cancellable
 *
 * ## Usage:
 * ```kotlin
 * val task = chronos.schedule(10.server) {
 *     println("This might not execute!")
 * }
 *
 * // Cancel before execution
 * task.cancel()
 * ```
 */
public interface Task {
    /**
     * Cancels the task's execution.
     *
     * After calling cancel:
     * - The scheduled action will not execute
     * - Any pending or future repetitions are prevented
     *
     * It is safe to call cancel multiple times or after execution.
     */
    public fun cancel()
}
