package foo.starred.snowbird.handlers.time

import java.util.concurrent.Future

/**
 * Internal task implementation for wall-clock scheduling.
 *
 * @property future The scheduled execution, cancelled by [cancel]
 */
internal class TimerTask(private val future: Future<*>) : Task {
    override fun cancel() {
        future.cancel(false)
    }
}
