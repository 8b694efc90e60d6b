package foo.starred.snowbird.handlers.data

import kotlinx.coroutines.CoroutineScope

class AbstractScribbleClosure1x1(
    private val scribble: AbstractScribble
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scribble.save()
}
