/*
 * Tests AbstractScribble through Data, three values kept as JSON under config/test. It covers the
 * timed save and reading back, the save when the game stops, and falling back to defaults on a bad
 * file. The last test checks the compress and decompress string helpers.
 */
package foo.starred.snowbird

import com.google.gson.JsonParser
import com.mojang.serialization.Codec
import foo.starred.snowbird.handlers.data.AbstractScribble
import foo.starred.snowbird.internal.events.GameEvent
import foo.starred.snowbird.utils.compress
import foo.starred.snowbird.utils.decompress
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.assertTimeoutPreemptively
import java.io.File
import java.time.Duration
import java.util.zip.DataFormatException

class ScribbleTest {
    /**
     * The stop test passes 600 so that its file comes from GameEvent.Stop, not the timed save.
     */
    class Data(path: String, tts: Int = 1) : AbstractScribble("test", path, tts) {
        var count by int("count", 3)
        var flags by map("flags", Codec.STRING, Codec.BOOL)
        val names = mutableList("names", Codec.STRING)
    }

    private fun file(path: String) = File("config/test/$path.json").apply { parentFile.mkdirs() }

    @Test
    fun `set values are saved after tts and read back by a new instance`() {
        // Deleted first so that a file from an earlier run can't pass the check.
        file("job").delete()
        val data = Data("job")
        assertEquals(3, data.count)
        data.count = 7
        data.flags = mapOf("x" to true)
        data.names.update { it += "a" }

        val expected = JsonParser.parseString("""{"@test:data": {"count": 7, "flags": {"x": true}, "names": ["a"]}}""")
        // Compared as parsed JSON, so spacing and key order don't matter.
        await { file("job").exists() && JsonParser.parseString(file("job").readText()) == expected }
        val again = Data("job")
        assertEquals(7, again.count)
        assertEquals(mapOf("x" to true), again.flags)
        assertEquals(listOf("a"), again.names.getValue())
    }

    @Test
    fun `values are saved, with the defaults of the others, when the game stops`() {
        file("stop").delete()
        Data("stop", tts = 600).count = 9
        // The file is read right after post, with no wait.
        GameEvent.Stop.post()
        val expected = """{"@test:data": {"count": 9, "flags": {}, "names": []}}"""
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(file("stop").readText()))
    }

    @Test
    fun `a missing, empty or broken file, or a stored value of the wrong type, gives the defaults`() {
        // null deletes the file, and a string count fails Codec.INT, which gives no result.
        val files = mapOf("missing" to null, "empty" to "", "broken" to "{not json", "wrong" to """{"@test:data": {"count": "x"}}""")
        for ((path, text) in files) {
            file(path).run { if (text == null) delete() else writeText(text) }
            assertEquals(3, Data(path).count, path)
        }
    }

    @Test
    fun `compressed text decompresses to itself, and cut short throws`() {
        val text = "snowbird ".repeat(200)
        assertEquals(text, text.compress().decompress())
        assertTimeoutPreemptively(Duration.ofSeconds(10)) {
            // Cutting the last 4 characters leaves incomplete data. The preemptive timeout fails
            // the test if decompress hangs instead of throwing.
            assertThrows<DataFormatException> { text.compress().dropLast(4).decompress() }
        }
    }
}
