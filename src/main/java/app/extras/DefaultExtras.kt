/*
 * Builds a mutable extras container seeded with another extras' entries; the no-argument form
 * starts from MutableExtras.Companion.Empty.
 */
package app.extras

class DefaultExtras(initialExtras: MutableExtras) : MutableExtras() {
    constructor() : this(MutableExtras.Companion.Empty)

    init {
        extras.putAll(initialExtras.extras)
    }
}
