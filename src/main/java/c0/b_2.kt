package c0

/** Offsets packed as two floats in one Long: x in the high 32 bits, y in the low 32 bits. */
object b_2 {
    /**
     * Compares raw bits, so 0f and -0f differ and a NaN equals itself.
     */
    @JvmStatic
    fun a(packed: Long, other: Long): Boolean = packed == other

    @JvmStatic
    fun d(packed: Long): String =
        "Offset(" + Float.fromBits((packed ushr 32).toInt()) + ", " + Float.fromBits(packed.toInt()) + ")"
}
