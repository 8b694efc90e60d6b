/*
 * Keeps one owner's settings as a single JSON file under the Fabric config directory, wrapped
 * under an "@name:data" key. Property delegates read from and write into one in-memory JsonObject
 * that is loaded lazily. Each write marks the data dirty, and that restarts a tts-second delay on
 * an IO coroutine before save writes the whole tree. Typed values go through Mojang Codecs, with a
 * cache in each delegate, and the game stop event forces a final save.
 */
package foo.starred.snowbird.handlers.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mojang.serialization.Codec
import foo.starred.snowbird.Snowbird
import foo.starred.snowbird.internal.events.GameEvent
import foo.starred.snowbird.internal.events.core.Node
import foo.starred.snowbird.utils.deserialize
import foo.starred.snowbird.utils.getAsJsonObjectOrNull
import foo.starred.snowbird.utils.serialize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.fabricmc.loader.api.FabricLoader
import java.io.File
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class AbstractScribble(
    private val name: String,
    private val path: String,
    private val tts: Int = 5
) {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

    /**
     * The file lives at configDir/name/path.json, and its parent directories are created at
     * construction so that save can write without checking for them.
     */
    private val file = File(
        FabricLoader.getInstance().configDir.toFile(),
        "$name/$path.json"
    ).also { it.parentFile.mkdirs() }

    /**
     * SupervisorJob stops a cancelled or failed save coroutine from cancelling the scope, so later
     * dirty calls can still launch new ones.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var root: JsonObject? = null
    private var dirty = false
    private var job: Job? = null

    private fun load(): JsonObject {
        // Once root is set, every delegate works on this same object, so they all share one tree.
        root?.let { return it }

        return try {
            // A missing, empty or non-object file, or one without the wrapper key, gives an empty
            // object. A parse error is logged and also gives an empty object. Root is set in every
            // case, so the file is read only once.
            val parsed = if (file.exists() && file.length() > 0) {
                JsonParser.parseString(file.readText()).getAsJsonObjectOrNull()
                    ?.get("@$name:data")
                    ?.getAsJsonObjectOrNull() ?: JsonObject()
            } else JsonObject()

            parsed.also { root = it }
        } catch (e: Exception) {
            Snowbird.LOGGER.error("Failed to load scribbled file for $name at $path: $e")
            JsonObject().also { root = it }
        }
    }

    @Synchronized
    fun save() {
        if (!dirty) return

        try {
            // If nothing has loaded root yet, there is nothing to write.
            val data = root ?: return
            val wrapped = JsonObject().apply { add("@$name:data", data) }
            // The JSON goes to a .tmp sibling first and then replaces the target. If the rename
            // fails, the temp file is copied over the target and then deleted.
            val tempFile = File(file.parent, "${file.name}.tmp")
            tempFile.writeText(gson.toJson(wrapped))
            
            // Atomic-ish replacement
            if (file.exists()) file.delete()
            if (!tempFile.renameTo(file)) {
                // fallback
                tempFile.copyTo(file, overwrite = true)
                tempFile.delete()
            }
            // The flag is cleared only after a write succeeds, so after a failure a later save
            // call tries again.
            dirty = false
        } catch (e: Exception) {
            // Save failures are silently ignored
        }
    }

    @Synchronized
    fun dirty() {
        dirty = true
        // Cancelling the pending job restarts the timer. With tts 5, changes one second apart lead
        // to one write, five seconds after the last change.
        job?.cancel()
        job = scope.launch {
            delay(tts * 1000L)
            save()
        }
    }

    fun jsonObject(
        key: String,
        default: JsonObject = JsonObject()
    ) = object : ReadWriteProperty<Any?, JsonObject> {
        // A missing key stores the default and marks dirty. The object returned is the live one in
        // the tree, so changing its contents changes the saved data without marking dirty.
        override fun getValue(thisRef: Any?, property: KProperty<*>) =
            load().let { obj ->
                if (!obj.has(key)) obj.add(key, default).also { dirty() }
                obj.getAsJsonObject(key)
            }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: JsonObject) =
            load().let { obj ->
                obj.add(key, value).also { dirty() }
            }
    }

    fun int(key: String, default: Int = 0) = Value(key, default, Codec.INT)
    fun long(key: String, default: Long = 0L) = Value(key, default, Codec.LONG)
    fun string(key: String, default: String = "") = Value(key, default, Codec.STRING)
    fun boolean(key: String, default: Boolean = false) = Value(key, default, Codec.BOOL)
    fun double(key: String, default: Double = 0.0) = Value(key, default, Codec.DOUBLE)
    fun float(key: String, default: Float = 0f) = Value(key, default, Codec.FLOAT)

    fun <T> list(key: String, codec: Codec<T>, list: List<T> = emptyList()) =
        Value(key, list, codec.listOf())

    /**
     * Sets are stored as JSON lists, and xmap converts between the two on each read and write.
     */
    fun <T> set(key: String, codec: Codec<T>, set: Set<T> = emptySet()) =
        Value(key, set, codec.listOf().xmap({ it.toSet() }, { it.toList() }))

    fun <K, V> map(key: String, keyCodec: Codec<K>, valueCodec: Codec<V>, map: Map<K, V> = emptyMap()) =
        Value(key, map, Codec.unboundedMap(keyCodec, valueCodec))

    fun <T> mutableList(key: String, codec: Codec<T>, list: MutableList<T> = mutableListOf()) =
        Value(key, list, codec.listOf().xmap({ it.toMutableList() }, { it.toList() }))

    fun <T> mutableSet(key: String, codec: Codec<T>, set: MutableSet<T> = mutableSetOf()) =
        Value(key, set, codec.listOf().xmap({ it.toMutableSet() }, { it.toList() }))

    fun <K, V> mutableMap(key: String, keyCodec: Codec<K>, valueCodec: Codec<V>, map: MutableMap<K, V> = mutableMapOf()) =
        Value(key, map, Codec.unboundedMap(keyCodec, valueCodec).xmap({ it.toMutableMap() }, { it.toMap() }))

    inner class Value<T : Any>(
        private val key: String,
        private val default: T,
        private val codec: Codec<T>
    ) : ReadWriteProperty<Any?, T> {
        private var cached: T? = null

        init {
            // An absent key gets its serialized default at once, so the next save writes every
            // declared key. If serialization gives null, nothing is added.
            load().let { obj ->
                if (!obj.has(key)) {
                    default.serialize(codec)?.let { obj.add(key, it); dirty() }
                }
            }
        }

        fun getValue(): T {
            // After the first read, the cached value is returned and the tree is never consulted
            // again. A missing key or failed decode falls back to the default.
            return cached ?: (load().get(key)?.let { it.deserialize(codec) } ?: default).also { cached = it }
        }

        fun setValue(value: T) {
            cached = value
            value.serialize(codec)?.let { load().add(key, it); dirty() }
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>) = getValue()
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = setValue(value)

        // For mutable collections, the block changes the cached instance in place, and setValue
        // then re-serializes it and marks dirty.
        fun update(block: (T) -> Unit) {
            val value = getValue()
            block(value)
            setValue(value)
        }
    }

    init {
        // On game stop, pending changes are written immediately rather than waiting for the
        // delayed job.
        Node(GameEvent.Stop::class.java, {
            save()
        }, 0).register()
    }
}
