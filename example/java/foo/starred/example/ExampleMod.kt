/*
 * Builds four command trees and adds them to CommandLoader.roots when the client starts. command()
 * makes each literal node, and text() makes its greedy child, whose executor hands the parsed text
 * to a block run on the context.
 */
package foo.starred.example

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.suggestion.SuggestionProvider
import com.mojang.serialization.Codec
import foo.starred.snowbird.handlers.data.AbstractScribble
import foo.starred.snowbird.handlers.minecraft.AbstractWords
import foo.starred.snowbird.handlers.time.AbstractChronos
import foo.starred.snowbird.handlers.time.client
import foo.starred.snowbird.kommand.impl.ArgumentNode
import foo.starred.snowbird.kommand.impl.LiteralNode
import foo.starred.snowbird.kommand.loader.CommandLoader
import foo.starred.snowbird.utils.literal
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource

typealias Context = CommandContext<FabricClientCommandSource>

object Notes : AbstractScribble("example", "notes") {
    val list = mutableList("notes", Codec.STRING)
}

object Censor : AbstractWords() {
    init {
        put("heck", "h*ck")
        put("darn", "d*rn")
        // Called after the puts, as WordsTest also does after changing entries.
        build()
    }
}

object Later : AbstractChronos()

/** An example mod on Snowbird: /note, /notes, /censor and /later. */
object ExampleMod : ClientModInitializer {
    private fun Context.say(text: String) = source.sendFeedback(literal(text))

    private fun text(run: Context.(String) -> Unit) = ArgumentNode("text", StringArgumentType.greedyString())
        .apply { executor = { it.run(StringArgumentType.getString(it, "text")) } }

    /**
     * With no argument, as for notes, the node has no child.
     */
    private fun command(name: String, argument: ArgumentNode<*>? = null) =
        LiteralNode(name).apply { argument?.let { children += it } }

    override fun onInitializeClient() {
        // update hands the block the mutable list, so /note buy milk appends buy milk.
        CommandLoader.roots += command("note", text { note -> Notes.list.update { it += note }; say("Noted.") })
        CommandLoader.roots += command("notes").apply {
            // An empty list joins to an empty string, which ifEmpty swaps for the hint.
            executor = { it.say(Notes.list.getValue().joinToString("\n").ifEmpty { "No notes yet." }) }
        }
        // /censor oh heck replies oh h*ck.
        CommandLoader.roots += command("censor", text { source.sendFeedback(Censor.replace(literal(it))) })
        CommandLoader.roots += command("later", ArgumentNode("ticks", IntegerArgumentType.integer()).apply {
            suggests = SuggestionProvider { _, builder -> builder.suggest("20").suggest("100").buildFuture() }
            // Ticks come from the same context as the text, so /later 100 hi says hi after 100
            // client ticks.
            children += text { later -> Later.schedule(IntegerArgumentType.getInteger(this, "ticks").client) { say(later) } }
        })
    }
}
