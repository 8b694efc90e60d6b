/*
 * Converts Gson JSON to values through Mojang codecs and back, returning null instead of an error,
 * and adds a pair of string transforms: compress deflates the UTF-8 bytes and Base64-encodes them,
 * and decompress reverses exactly those steps.
 */
package foo.starred.snowbird.utils

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mojang.serialization.Codec
import com.mojang.serialization.JsonOps

import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.Inflater

import kotlin.jvm.optionals.getOrNull

/**
 * asJsonObject throws IllegalStateException for arrays, primitives and JsonNull, which becomes
 * null here.
 */
fun JsonElement.getAsJsonObjectOrNull(): JsonObject? {
    return try {
        this.asJsonObject
    } catch (_: IllegalStateException) {
        null
    }
}

fun <T : Any> JsonElement?.deserialize(codec: Codec<T>): T? {
    // A failed parse leaves result() empty, so the error message is dropped and null is returned.
    return codec.parse(JsonOps.INSTANCE, this).result().getOrNull()
}

fun <T> T.serialize(codec: Codec<T>): JsonElement? {
    return codec.encodeStart(JsonOps.INSTANCE, this).result().getOrNull()
}

fun String.compress(): String {
    val encoder = Base64.getEncoder()
    val output = ByteArrayOutputStream()
    val buffer = ByteArray(1024)

    Deflater().apply {
        setInput(toByteArray())
        finish()
    }.also {
        // deflate writes at most 1024 bytes per pass, so the loop repeats until the whole stream
        // is copied out.
        while (!it.finished()) {
            output.write(buffer, 0, it.deflate(buffer))
        }
    }

    return encoder.encodeToString(output.toByteArray())
}

fun String.decompress(): String {
    val output = ByteArrayOutputStream()
    val buffer = ByteArray(1024)

    Inflater().apply {
        setInput(Base64.getDecoder().decode(this@decompress))
    }.also {
        while (!it.finished()) {
            // If the Base64 data ends before the deflate stream does, inflate would keep returning
            // 0 and the loop would never end, so this stops it with an error.
            if (it.needsInput()) throw DataFormatException("Compressed data is incomplete")
            output.write(buffer, 0, it.inflate(buffer))
        }
    }

    return output.toString(Charsets.UTF_8)
}
