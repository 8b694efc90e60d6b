package foo.starred.snowbird

import org.junit.jupiter.api.Assertions.fail

/** Waits up to ten seconds for [condition]. */
fun await(condition: () -> Boolean) {
    // Ten seconds in nanoseconds; condition is polled every 20 ms until it holds.
    val end = System.nanoTime() + 10_000_000_000
    while (!condition()) {
        if (System.nanoTime() > end) fail<Unit>("timed out")
        Thread.sleep(20)
    }
}
