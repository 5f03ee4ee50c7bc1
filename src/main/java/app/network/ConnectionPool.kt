package app.network

import okhttp3.internal.concurrent.TaskRunner
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/** The pooled connections that IdleConnectionCleaner evicts. */
class ConnectionPool(
    val maxIdleConnections: Int,
    keepAliveDuration: Long,
    timeUnit: TimeUnit,
) {
    /**
     * Held in nanoseconds to match idleAtNs, e.g. 5 minutes gives 300_000_000_000.
     */
    val keepAliveDurationNs: Long = timeUnit.toNanos(keepAliveDuration)
    val connections = ConcurrentLinkedQueue<RealConnection>()
    val cleanupQueue = TaskRunner.INSTANCE.newQueue()

    /**
     * Drops the connection's allocations whose call is gone and returns how many are left. A
     * connection that only leaked calls counts as idle for the whole keep-alive, so it goes first.
     */
    fun pruneAndGetAllocationCount(connection: RealConnection, now: Long): Int {
        val references = connection.allocations
        val leaked = references.removeAll { it.get() == null }
        if (leaked && references.isEmpty()) {
            // Backdating by a whole keep-alive makes the connection look expired as of now.
            connection.idleAtNs = now - keepAliveDurationNs
        }
        return references.size
    }
}
