/*
 * Replaces non-overlapping occurrences of configured keys in plain strings, chat components and
 * formatted character sequences, using an Aho-Corasick automaton over code points. Callers edit
 * the three maps with put and remove, then must call build, which copies the maps into
 * index-aligned arrays and rebuilds the automaton; the replace methods read only those arrays, so
 * map edits have no effect until the next build. Each replace scans left to right, buffers
 * unmatched code points, and as soon as any key ends it emits the buffer minus that key, then the
 * key's replacement, and restarts from the root.
 */
package foo.starred.snowbird.handlers.minecraft

import foo.starred.snowbird.api.EMPTY_OPTIONAL
import foo.starred.snowbird.utils.literal
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.network.chat.Style
import net.minecraft.util.FormattedCharSequence

abstract class AbstractWords {
    private var root = Node()

    /**
     * Index i here, in the three replacement arrays and in Node.output all refer to the same key.
     */
    private var keyCodePoints = emptyArray<IntArray>()
    private var replacementStrings = emptyArray<String>()
    private var replacementComponents = emptyArray<Component>()
    private var replacementSequences = emptyArray<FormattedCharSequence>()

    /**
     * When non-null, component and sequence replacement copy through any code point whose style
     * insertion equals this text, and matching restarts after it; replace(String) ignores it.
     */
    var skips: String? = null

    val strings = HashMap<String, String>()
    val components = HashMap<String, Component>()
    val sequences = HashMap<String, FormattedCharSequence>()

    fun put(key: String, str: String, cmp: Component, seq: FormattedCharSequence) {
        strings[key] = str
        components[key] = cmp
        sequences[key] = seq
    }

    /**
     * The component is a literal of str and the sequence is that literal's visual order text.
     */
    fun put(key: String, str: String) = literal(str).let {
        put(key, str, it, it.visualOrderText)
    }

    fun remove(key: String) {
        strings.remove(key)
        components.remove(key)
        sequences.remove(key)
    }

    fun build() {
        // Longest keys first; a key's position in this array is the index stored in Node.output.
        val keys = strings.keys.sortedByDescending { it.length }.toTypedArray()
        val n = keys.size

        if (n == 0) {
            root = Node()
            keyCodePoints = emptyArray()
            replacementStrings = emptyArray()
            replacementComponents = emptyArray()
            replacementSequences = emptyArray()
            return
        }

        keyCodePoints = Array(n) { keys[it].codePoints().toArray() }

        // The !! holds while all three maps share the same keys, which put and remove keep in
        // step.
        replacementStrings = Array(n) { strings[keys[it]]!! }
        replacementComponents = Array(n) { components[keys[it]]!! }
        replacementSequences = Array(n) { sequences[keys[it]]!! }

        root = Node()
        val queue = ArrayDeque<Node>(n * 4)

        // trie
        for (i in 0 until n) {
            var cur = root
            for (cp in keyCodePoints[i]) {
                cur = cur.transitions.getOrPut(cp) { Node() }
            }
            // Distinct keys end at distinct nodes, so each terminal node receives exactly one
            // index.
            cur.output = i
        }

        // build failure links (bfs)
        root.fail = root
        for (child in root.transitions.values) {
            child.fail = root
            queue.addLast(child)
        }

        while (queue.isNotEmpty()) {
            val cur = queue.removeFirst()
            val fail = cur.fail!!

            for ((code, child) in cur.transitions) {
                // find implicit edge
                child.fail = fail.transitions[code] ?: root
                // transitive closure of dictionary suffix links
                if (child.output == -1) {
                    // The fail node's output is already closed, so a node without its own key
                    // reports the longest proper suffix that is a key.
                    child.output = child.fail!!.output
                }
                queue.addLast(child)
            }

            // inherit failed node's transitions
            for ((code, child) in fail.transitions) {
                // Inherited edges are added after the child loop, so they are never enqueued;
                // afterwards a missing transition can only mean the root, which replace relies on.
                cur.transitions.putIfAbsent(code, child)
            }
        }
    }

    /**
     * A match is taken as soon as any key ends: with keys "abc" and "b", "abc" becomes "a", the
     * replacement of "b", then "c".
     */
    fun replace(input: String): String {
        if (keyCodePoints.isEmpty()) return input
        val len = input.length
        if (len == 0) return input
        val sb = StringBuilder(len + 32)

        val b = IntArray(len)
        var bl = 0
        var state = root
        var i = 0

        while (i < len) {
            val cp = input.codePointAt(i)
            state = state.transitions[cp] ?: root

            b[bl++] = cp

            val idx = state.output
            if (idx >= 0) {
                // The matched key is a suffix of what was read since the last reset, so bl stays
                // non-negative. Key "ab" on "xaby": after b, bl is 3-2=1, "x" is emitted, then the
                // replacement, and "y" is flushed at the end.
                bl -= keyCodePoints[idx].size

                for (j in 0 until bl) sb.appendCodePoint(b[j])
                sb.append(replacementStrings[idx])

                bl = 0
                state = root
            }

            i += Character.charCount(cp)
        }

        for (j in 0 until bl) sb.appendCodePoint(b[j])
        return sb.toString()
    }

    fun replace(input: Component): Component {
        if (keyCodePoints.isEmpty()) return input

        var chars = IntArray(128)
        val styles = ArrayList<Style>(128)
        var size = 0

        // Flattens the component into parallel code point and style lists, doubling chars when
        // full.
        input.visit({ style, str ->
            for (cp in str.codePoints()) {
                if (size >= chars.size) {
                    chars = chars.copyOf(chars.size * 2)
                }
                chars[size] = cp
                styles.add(style)
                size++
            }

            EMPTY_OPTIONAL
        }, Style.EMPTY)

        // Without any text the result is a copy rather than a rebuilt literal.
        if (size == 0) return input.copy()

        val skip = skips
        val hasSkip = skip != null
        val result = literal("")

        val b = IntArray(size)
        val bs = arrayOfNulls<Style>(size)
        var bl = 0
        var state = root
        var i = 0

        while (i < size) {
            // characters whose style insertion equals skips are copied through unchanged
            if (hasSkip && styles[i].insertion == skip) {
                // Pending text is flushed first so it keeps its order, and the skipped code point
                // can never be part of a match.
                flush(bl, bs, b, result)
                bl = 0
                state = root
                result.append(literal(Character.toString(chars[i])).withStyle(styles[i]))
                i++
                continue
            }

            state = state.transitions[chars[i]] ?: root

            b[bl] = chars[i]
            bs[bl] = styles[i]
            bl++

            val idx = state.output
            if (idx >= 0) {
                bl -= keyCodePoints[idx].size

                flush(bl, bs, b, result)
                // The replacement is appended as stored; the style of the matched text is not
                // carried over.
                result.append(replacementComponents[idx])

                bl = 0
                state = root
            }

            i++
        }

        flush(bl, bs, b, result)
        return result
    }

    fun replace(input: FormattedCharSequence): FormattedCharSequence {
        if (keyCodePoints.isEmpty()) return input

        var chars = IntArray(128)
        val styles = ArrayList<Style>(128)
        var size = 0

        input.accept { _, style, cp ->
            if (size >= chars.size) {
                chars = chars.copyOf(chars.size * 2)
            }

            chars[size] = cp
            styles.add(style)
            size++
            true
        }

        if (size == 0) return input
        val skip = skips
        val hasSkip = skip != null

        // Matching reruns on every accept and reads the automaton current at that time, while the
        // captured code points and styles stay fixed.
        return FormattedCharSequence { sink ->
            val codePoints = IntArray(size)
            val bs = arrayOfNulls<Style>(size)
            var bl = 0
            var state = root
            var i = 0

            while (i < size) {
                if (hasSkip && styles[i].insertion == skip) {
                    for (j in 0 until bl) {
                        sink.accept(0, bs[j]!!, codePoints[j])
                    }

                    bl = 0
                    state = root
                    sink.accept(0, styles[i], chars[i])
                    i++
                    continue
                }

                state = state.transitions[chars[i]] ?: root
                codePoints[bl] = chars[i]
                bs[bl] = styles[i]
                bl++

                val idx = state.output
                if (idx >= 0) {
                    val start = bl - keyCodePoints[idx].size
                    for (j in 0 until start) {
                        sink.accept(0, bs[j]!!, codePoints[j])
                    }
                    // Each replacement code point's style is combined with the style of the first
                    // matched code point via applyTo.
                    val matchStyle = bs[start]!!
                    replacementSequences[idx].accept { _, repStyle, repCp ->
                        sink.accept(0, repStyle.applyTo(matchStyle), repCp)
                        true
                    }

                    bl = 0
                    state = root
                }

                i++
            }

            for (j in 0 until bl) {
                sink.accept(0, bs[j]!!, codePoints[j])
            }

            true
        }
    }

    /**
     * Groups consecutive code points whose styles are the same object (===) into one literal;
     * equal but distinct Style instances produce separate literals.
     */
    private fun flush(bl: Int, bs: Array<Style?>, b: IntArray, result: MutableComponent) {
        var j = 0

        while (j < bl) {
            val style = bs[j]!!
            val sb = StringBuilder()
            while (j < bl && bs[j] === style) {
                sb.appendCodePoint(b[j++])
            }
            result.append(literal(sb.toString()).withStyle(style))
        }
    }

    private class Node {
        val transitions = Int2ObjectOpenHashMap<Node>(4)
        var fail: Node? = null
        /**
         * Index of the key ending here or at the nearest fail-chain node, or -1 when none does.
         */
        var output = -1
    }
}
