package util.random

import platformrandom.PlatformRandomSource
import platformversion.PlatformVersion
import java.io.Serializable

abstract class RandomHolder() {
    class SerializableRandom : RandomHolder(), Serializable

    companion object {
        @JvmField
        val DEFAULT = SerializableRandom()

        // Below API level 34 a ThreadLocal-held Random is used instead of the platform one.
        @JvmField
        val IMPLEMENTATION: RandomSource = run {
            // A null API level falls through to the platform source, the same as level 34 or
            // above.
            val apiLevel = PlatformVersion.Holder.apiLevel
            if (apiLevel != null && apiLevel < 34) {
                ThreadLocalRandomSource()
            } else {
                PlatformRandomSource()
            }
        }
    }
}
