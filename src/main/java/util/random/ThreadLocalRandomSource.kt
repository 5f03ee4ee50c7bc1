/*
 * Gives each thread its own Random, created on that thread's first getRandom call, so threads
 * never share an instance.
 */
package util.random

import java.util.Random

class ThreadLocalRandomSource() : RandomSource() {
    @JvmField
    val randomHolder = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun getRandom(): Random = this.randomHolder.get()

}
