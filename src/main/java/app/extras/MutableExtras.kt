package app.extras

/** Keyed values that an owner can read and add to. */
open class MutableExtras {
    val extras: MutableMap<Any, Any?> = mutableMapOf()

    /**
     * Empty is one shared instance, so values added to it are seen by every user.
     */
    companion object {
        /** Holds no values. */
        val Empty = MutableExtras()
    }
}
