/*
 * Prepares, at construction, the list of proxies to try for one address and reports whether any
 * proxy or postponed route is still left. The init block runs resetNextProxy, which fills proxies
 * and sets the cursor to zero. hasNext then compares that cursor with the list size and also
 * checks postponedRoutes. Selection is a separate cursor over a fixed list of routes.
 */
package app.network

import okhttp3.Address
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.Route
import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList
import okhttp3.Call

import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI

/**
 * 경로 선택기.
 * 주소에 사용할 프록시 목록을 준비하고, 아직 시도해 볼 경로가 남아 있는지 추적합니다.
 */
class RouteSelector(
    private val address: Address,
    private val routeDatabase: RouteDatabase,
    call: Call,
    private val eventListener: EventListener,
) {
    private val call: Call = call
    private var proxies: List<Proxy> = emptyList()
    private var inetSocketAddresses: List<InetSocketAddress> = emptyList()
    /**
     * Routes held back for later; while this list is non-empty, hasNext stays true even after
     * every proxy has been used.
     */
    private val postponedRoutes: MutableList<Route> = mutableListOf()
    private var nextProxyIndex: Int = 0

    init {
        resetNextProxy(address.url, address.proxy)
    }

    /** 아직 시도해 볼 만한 경로가 있는지 여부를 반환합니다. */
    operator fun hasNext(): Boolean = hasNextProxy() || !postponedRoutes.isEmpty()

    private fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

    private fun resetNextProxy(url: HttpUrl, proxy: Proxy?) {
        fun selectProxies(uri: URI): List<Proxy> {
            val input = address.proxySelector.select(uri)
            // A null or empty answer from the selector falls back to one direct entry, so proxies
            // is never empty after init and hasNext starts out true.
            return if (input == null || input.isEmpty()) {
                immutableListOf(Proxy.NO_PROXY)
            } else {
                input.toImmutableList()
            }
        }

        // An explicit proxy on the address wins over the selector. A URL with no host skips the
        // selector and gets only Proxy.NO_PROXY.
        proxies = when {
            proxy != null -> listOf(proxy)
            else -> {
                val uri = url.toUri()
                if (uri.host == null) immutableListOf(Proxy.NO_PROXY) else selectProxies(uri)
            }
        }
        nextProxyIndex = 0
    }

    /** 선택된 경로 목록을 순회하는 데 사용됩니다. */
    class Selection(
        private val routes: List<Route>,
    ) {
        private var nextIndex: Int = 0

        /** 시도해 볼 만한 경로가 더 있는지 여부를 반환합니다. */
        operator fun hasNext(): Boolean = nextIndex < routes.size
    }
}
