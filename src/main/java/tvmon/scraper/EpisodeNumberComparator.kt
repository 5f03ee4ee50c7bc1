/*
 * Orders episodes by the first run of digits in their number, largest first; a number with no
 * digits counts as 0.
 */
package tvmon.scraper

import com.example.tvmon.data.model.Episode
import java.util.regex.Pattern

class EpisodeNumberComparator : Comparator<Episode> {
    override fun compare(o1: Episode, o2: Episode): Int {
        // n1 reads o2, so "12" sorts before "3".
        val n1 = Pattern.compile("\\d+").matcher(o2.number).let {
            if (it.find()) it.group().toIntOrNull() ?: 0 else 0
        }
        val n2 = Pattern.compile("\\d+").matcher(o1.number).let {
            if (it.find()) it.group().toIntOrNull() ?: 0 else 0
        }
        return compareValues(n1, n2)
    }
}
