/*
 * Command node carrying just a name, with no argument type attached.
 */
package foo.starred.snowbird.kommand.impl

import foo.starred.snowbird.kommand.base.ICommandNode

class LiteralNode(name: String) : ICommandNode(name)
