/*
 * Base for random sources: subclasses supply the Random that nextInt draws from.
 */
package util.random

import java.util.Random

abstract class RandomSource : RandomHolder() {
    abstract fun getRandom(): Random

    fun nextInt(): Int {
        return getRandom().nextInt()
    }
}
