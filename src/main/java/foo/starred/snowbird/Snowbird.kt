/*
 * Client entry point: on client start it references three objects so that their initializers run,
 * and it holds the logger the rest of the code shares.
 */
package foo.starred.snowbird

import foo.starred.snowbird.internal.events.dispatcher.EventDispatcher
import foo.starred.snowbird.internal.misc.DonatorSize
import foo.starred.snowbird.kommand.loader.CommandLoader
import net.fabricmc.api.ClientModInitializer
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Snowbird : ClientModInitializer {
    val LOGGER: Logger = LoggerFactory.getLogger("snowbird")

    override fun onInitializeClient() {
        EventDispatcher
        CommandLoader
        DonatorSize
    }
}
