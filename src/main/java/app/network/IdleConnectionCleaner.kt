package app.network

import okhttp3.internal.concurrent.Task
import okhttp3.internal.closeQuietly

/**
 * 비활성 연결 풀을 정리하고 너무 오래된 연결을 닫는 백그라운드 태스크.
 *
 * 다음 실행까지 기다릴 시간(나노초)을 반환하며, 연결이 하나도 없으면 -1을 반환합니다.
 */
internal class IdleConnectionCleaner(
    private val pool: ConnectionPool,
    name: String
) : Task(name) {

    /**
     * Each pass evicts at most one connection; returning 0 asks for an immediate rerun so the next
     * candidate is checked right away.
     */
    override fun runOnce(): Long {
        val now = System.nanoTime()
        var inUseConnectionCount = 0
        var idleConnectionCount = 0
        var longestIdleConnection: RealConnection? = null
        // Starting at Long.MIN_VALUE makes the first idle connection always become the candidate.
        var longestIdleDurationNs = Long.MIN_VALUE

        for (connection in pool.connections) {
            synchronized(connection) {
                // 할당이 남아 있으면 사용 중인 연결
                if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                    inUseConnectionCount++
                    return@synchronized
                }

                idleConnectionCount++
                val idleDurationNs = now - connection.idleAtNs
                if (idleDurationNs > longestIdleDurationNs) {
                    longestIdleDurationNs = idleDurationNs
                    longestIdleConnection = connection
                }
            }
        }

        val durationUntilEvictionNs = pool.keepAliveDurationNs

        when {
            // 만료된 연결이 있거나 비활성 연결이 너무 많으면 제거
            longestIdleDurationNs >= durationUntilEvictionNs ||
                    idleConnectionCount > pool.maxIdleConnections -> {
                // Non-null here: either branch condition requires at least one idle connection,
                // which sets the candidate.
                val toEvict = longestIdleConnection!!

                synchronized(toEvict) {
                    // 마지막 순간에 할당된 연결은 제거하지 않음
                    if (toEvict.allocations.isNotEmpty()) {
                        return 0L
                    }
                    // If idleAtNs changed since the scan, the connection was used and released
                    // again, so it is no longer the longest idle; rescan instead.
                    if (toEvict.idleAtNs + longestIdleDurationNs != now) {
                        return 0L
                    }
                    // 연결 상태 변경 및 풀에서 제거
                    toEvict.noNewExchanges = true
                    pool.connections.remove(toEvict)
                }

                // 소켓 닫기는 락 외부에서
                toEvict.socket!!.closeQuietly()

                // 모든 연결이 닫히면 정리 큐 취소
                if (pool.connections.isEmpty()) {
                    pool.cleanupQueue.cancelAll()
                }

                return 0L
            }
            // 비활성 연결이 있지만 아직 제거 시간이 안 된 경우
            idleConnectionCount > 0 -> {
                // Example: keep-alive 300s, longest idle 120s, so the next run is in 180s, when
                // that connection would expire.
                return durationUntilEvictionNs - longestIdleDurationNs
            }
            // 활성 연결만 있는 경우
            inUseConnectionCount > 0 -> {
                // A connection just released now would expire after a full keep-alive period at
                // the earliest.
                return durationUntilEvictionNs
            }
            // 아무 연결도 없는 경우
            else -> {
                return -1L
            }
        }
    }
}
