/*
 * Tests that command trees put in CommandLoader.roots reach a Brigadier dispatcher once Snowbird
 * starts and the client command registration event is fired by hand. The tree is root, which runs
 * alone, and root set with an integer n suggested as 10 or 20; each executor appends to runs.
 */
package foo.starred.snowbird

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.suggestion.SuggestionProvider
import foo.starred.snowbird.kommand.impl.ArgumentNode
import foo.starred.snowbird.kommand.impl.LiteralNode
import foo.starred.snowbird.kommand.loader.CommandLoader
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class KommandTest {
    private val runs = mutableListOf<Any>()
    private val source = FabricClientCommandSource()
    private val dispatcher = CommandDispatcher<FabricClientCommandSource>()

    init {
        // The roots list outlives each test instance, so it is cleared before the tree is added
        // again.
        CommandLoader.roots.clear()
        CommandLoader.roots += LiteralNode("root").apply {
            executor = { runs += "root" }
            children += LiteralNode("set").apply {
                children += ArgumentNode("n", IntegerArgumentType.integer()).apply {
                    suggests = SuggestionProvider { _, builder -> builder.suggest("10").suggest("20").buildFuture() }
                    executor = { runs += IntegerArgumentType.getInteger(it, "n") }
                }
            }
        }
        // Comes after the roots setup; null is passed as the command build context.
        Snowbird.onInitializeClient()
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null)
    }

    @Test
    fun `a command tree runs and suggests through the registered dispatcher`() {
        dispatcher.execute("root set 15", source)
        dispatcher.execute("root", source)
        assertEquals(listOf(15, "root"), runs)
        // With 1 typed, only 10 of the two suggestions is left.
        assertEquals(listOf("10"), dispatcher.getCompletionSuggestions("root set 1", source).list())
    }

    @Test
    fun `an unknown command, a bad or a missing argument runs nothing`() {
        // nope matches no root, x is no integer, and root set stops where n is required.
        for (line in listOf("nope", "root set x", "root set")) {
            assertThrows<CommandSyntaxException> { dispatcher.execute(line, source) }
        }
        assertEquals(emptyList<Any>(), runs)
    }
}
