/*
 * Turns the LiteralNode trees held in roots into Brigadier builders and registers each one with
 * the client dispatcher when Fabric fires its client command registration event. literal() and
 * argument() call each other recursively, so literal and argument nodes can nest in any order and
 * depth.
 */
package foo.starred.snowbird.kommand.loader

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder

import foo.starred.snowbird.kommand.impl.ArgumentNode
import foo.starred.snowbird.kommand.impl.LiteralNode

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.ClientCommands
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource

object CommandLoader {
    /**
     * Read only when the registration event fires, so any root added before then is registered;
     * children that are neither LiteralNode nor ArgumentNode are skipped when the tree is built.
     */
    val roots = mutableListOf<LiteralNode>()

    init {
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
            roots.forEach { dispatcher.register(it.literal()) }
        }
    }

    private fun LiteralNode.literal(): LiteralArgumentBuilder<FabricClientCommandSource> {
        val builder = ClientCommands.literal(name)
        // The executor's own result is discarded and Brigadier always receives 1 as the command
        // result.
        executor?.let { exec -> builder.executes { exec(it); 1 } }
        children.forEach {
            when (it) {
                is LiteralNode -> builder.then(it.literal())
                is ArgumentNode<*> -> builder.then(it.argument())
                else -> {}
            }
        }
        return builder
    }

    private fun <T> ArgumentNode<T>.argument(): RequiredArgumentBuilder<FabricClientCommandSource, T> {
        val builder = RequiredArgumentBuilder.argument<FabricClientCommandSource, T>(name, type)
        // Suggestions are attached only to argument nodes, and only when one is set.
        suggests?.let { builder.suggests(it) }
        executor?.let { exec -> builder.executes { exec(it); 1 } }
        children.forEach {
            when (it) {
                is LiteralNode -> builder.then(it.literal())
                is ArgumentNode<*> -> builder.then(it.argument())
                else -> {}
            }
        }
        return builder
    }
}
