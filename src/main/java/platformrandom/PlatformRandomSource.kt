/*
 * Returns ThreadLocalRandom.current(), which is the calling thread's own generator.
 */
package platformrandom

import util.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** The platform's own per-thread Random. */
class PlatformRandomSource : RandomSource() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
