/*
 * Wraps one packed Int. Equality, hashing and text follow that value alone, so equal ints give
 * equal wrappers.
 */
package app.input2

class PointerKeyboardModifiers(
    @JvmField
    val packedValue: Int
) {
    override fun toString(): String = "PointerKeyboardModifiers(packedValue=$packedValue)"
    override fun hashCode(): Int = packedValue.hashCode()
    override fun equals(other: Any?): Boolean {
        return other is PointerKeyboardModifiers && packedValue == other.packedValue
    }
}
