/*
 * Holds mutable client and server tick counters, both starting at zero.
 */
package foo.starred.snowbird.handlers.time

public class Ticks {
    public var client: Int = 0
    public var server: Int = 0
}
