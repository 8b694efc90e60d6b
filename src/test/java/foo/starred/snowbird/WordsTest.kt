/*
 * Tests AbstractWords on strings, chat components and formatted sequences. It tracks each
 * character's style insertion to see which text was replaced and which style it kept.
 */
package foo.starred.snowbird

import foo.starred.snowbird.handlers.minecraft.AbstractWords
import foo.starred.snowbird.utils.literal
import net.minecraft.network.chat.Style
import net.minecraft.util.FormattedCharSequence
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class WordsTest {
    /**
     * he lies inside she, so the two overlap; build comes after the entries and skips.
     */
    private val words = object : AbstractWords() {}.apply {
        put("cat", "dog")
        put("he", "1")
        put("she", "2")
        skips = "raw"
        build()
    }

    private fun styled(text: String, insertion: String) = literal(text).withStyle(Style.EMPTY.withInsertion(insertion))

    /** The text, then each character's insertion: its initial, or - for none. */
    private fun FormattedCharSequence.show() = StringBuilder().let { text ->
        val styles = StringBuilder()
        accept { _, style, cp -> text.appendCodePoint(cp); styles.append(style.insertion?.first() ?: '-'); true }
        "$text $styles"
    }

    @Test
    fun `keys are replaced in strings, components and sequences, the longest where they overlap`() {
        // she becomes 2 whole, not s followed by 1.
        assertEquals("a dog, 2 and 1", words.replace("a cat, she and he"))
        // In a component the replaced dog has no insertion, while a and the space keep x.
        assertEquals("a dog xx---", words.replace(styled("a cat", "x")).visualOrderText.show())
        // In a sequence the replaced text keeps x on all four characters.
        assertEquals("dog! xxxx", words.replace(styled("cat!", "x").visualOrderText).show())

        words.remove("cat")
        words.build()
        assertEquals("a cat", words.replace("a cat"))
    }

    @Test
    fun `text styled with the skips insertion is passed through`() {
        val text = styled("cat ", "x").append(styled("cat", "raw"))
        // The raw cat is kept with its insertion. The first cat becomes dog without one, and its
        // space keeps x.
        assertEquals("dog cat ---xrrr", words.replace(text).visualOrderText.show())
        assertEquals("catdog rrr---", words.replace(literal("").append(styled("cat", "raw")).append(literal("cat")).visualOrderText).show())
    }

    @Test
    fun `an empty dictionary returns the input as it is`() {
        val empty = object : AbstractWords() {}.apply { build() }
        val text = literal("cat")
        assertEquals("cat", empty.replace("cat"))
        assertSame(text, empty.replace(text))
    }
}
