package foo.starred.snowbird.handlers.data

import kotlin.jvm.internal.MutablePropertyReference0

class AbstractScribbleValueSetValueClosure<T : Any>(
    private val value: AbstractScribble.Value<T>
) : MutablePropertyReference0() {
    override fun get(): Any = value.getValue()

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) = this.value.setValue(value as T)
}
