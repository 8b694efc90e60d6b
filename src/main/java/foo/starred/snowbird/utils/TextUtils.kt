/*
 * Shorthand that makes an unstyled, editable chat component from plain text.
 */
package foo.starred.snowbird.utils

import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent

fun literal(text: String): MutableComponent = Component.literal(text)
