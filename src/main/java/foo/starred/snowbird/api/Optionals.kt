package foo.starred.snowbird.api

import java.util.Optional

/** Returned by a `visit` consumer to keep visiting. */
val EMPTY_OPTIONAL: Optional<Unit> = Optional.empty()
