package foo.starred.snowbird.handlers.time

/**
 * Internal task implementation for tick-based scheduling.
 *
 * @property action The function to execute
 * @property interval For repeating tasks, the number of ticks between executions (null for one-time)
 * @property cancelled Flag indicating if the task has been cancelled
 */
internal class TickTask(
    val action: () -> Unit,
    val interval: Long? = null
) : Task {
    var cancelled = false

    override fun cancel() {
        cancelled = true
    }
}
