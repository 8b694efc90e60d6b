/*
 * Base for a command tree node: a name, an optional action run with the Brigadier context, an
 * optional suggestion source, and child nodes.
 */
package foo.starred.snowbird.kommand.base

import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.suggestion.SuggestionProvider
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource

abstract class ICommandNode(val name: String) {
    var executor: ((CommandContext<FabricClientCommandSource>) -> Unit)? = null
    var suggests: SuggestionProvider<FabricClientCommandSource>? = null
    val children = mutableListOf<ICommandNode>()
}
