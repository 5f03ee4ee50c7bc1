package app.network

import java.lang.ref.Reference
import java.net.Socket

/** A pooled connection: its socket, the calls it carries and since when it has been idle. */
class RealConnection(val socket: Socket?) {
    val allocations = mutableListOf<Reference<Any>>()
    /**
     * Long.MAX_VALUE means no idle time has been set yet.
     */
    var idleAtNs = Long.MAX_VALUE
    var noNewExchanges = false
}
