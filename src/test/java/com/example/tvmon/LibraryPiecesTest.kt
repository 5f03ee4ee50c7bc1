/*
 * Checks small library and app pieces one at a time. Each test builds its own inputs and compares
 * return values. The pieces are the Glide helpers called with a list of header parsers, okio line
 * reading and prefix selection, the network layer's idle-connection cleaner and route selector,
 * random sources, class-name lookup, extras copying, a dialog touch listener and the episode
 * comparator. Robolectric supplies the Android classes, and AppTest resets Koin and the stub site
 * after each test.
 */
package com.example.tvmon

import android.app.Dialog
import android.graphics.Rect
import android.view.MotionEvent
import android.widget.FrameLayout
import app.cache.getJavaClassName
import app.extras.DefaultExtras
import app.extras.MutableExtras
import app.network.ConnectionPool
import app.network.IdleConnectionCleaner
import app.network.RealConnection
import app.network.RouteSelector
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.example.tvmon.data.model.Episode
import io.okio.lines.readUtf8Line
import io.okio.lines.selectPrefix
import okhttp3.Address
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.connection.RouteDatabase
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import okio.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import platformrandom.PlatformRandomSource
import tvmon.scraper.EpisodeNumberComparator
import ui.touch.DialogTouchListener
import util.random.RandomHolder
import util.random.ThreadLocalRandomSource
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import com.bumptech.glide.load.a_2 as HeaderParsers

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest : AppTest() {
    private val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 0x49, 0x48, 0x44, 0x52, 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0)

    /** Reads ahead and knows nothing, so the next parser only works if the input was rewound. */
    private class ReadAheadParser : ImageHeaderParser {
        override fun getType(`is`: InputStream): ImageType = ImageType.UNKNOWN.also { `is`.read(ByteArray(4)) }
        override fun getType(byteBuffer: ByteBuffer): ImageType = ImageType.UNKNOWN.also { byteBuffer.position(4) }
        override fun getOrientation(`is`: InputStream, byteArrayPool: ArrayPool): Int = -1.also { `is`.read(ByteArray(4)) }
        override fun getOrientation(byteBuffer: ByteBuffer, byteArrayPool: ArrayPool): Int = -1
    }

    /**
     * Reports that it cannot mark, so the helpers under test cannot count on the stream's own mark
     * and reset to get back to the start between parsers.
     */
    private class NoMarkStream(bytes: ByteArray) : ByteArrayInputStream(bytes) {
        override fun markSupported() = false
    }

    @Test
    fun glideHeaderParsersAreAskedInTurnOnRewoundInput() {
        val pool = LruArrayPool()
        val parsers = listOf(ReadAheadParser(), DefaultImageHeaderParser())
        // ReadAheadParser has already consumed four bytes and answered UNKNOWN when the second
        // parser runs, so PNG here shows the second parser got the bytes from the start.
        assertEquals(ImageType.PNG, HeaderParsers.b(pool, NoMarkStream(png), parsers))
        assertEquals(ImageType.PNG, HeaderParsers.c(parsers, ByteBuffer.wrap(png)))
        assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION, HeaderParsers.a(pool, NoMarkStream(png), parsers))
        // Takes type detection from DefaultImageHeaderParser but answers orientation 6 only when
        // the first byte it reads is 0x89, the first byte of the png array, and -1 otherwise. So 6
        // comes back only if the stream was rewound after the ReadAheadParser ahead of it read
        // four bytes.
        val rotatedPng = object : ImageHeaderParser by DefaultImageHeaderParser() {
            override fun getOrientation(`is`: InputStream, byteArrayPool: ArrayPool) = if (`is`.read() == 0x89) 6 else -1
        }
        // The trailing ReadAheadParser answers -1, so expecting 6 means a later parser's unknown
        // answer must not replace the answer of rotatedPng.
        assertEquals(6, HeaderParsers.a(pool, NoMarkStream(png), listOf(ReadAheadParser(), rotatedPng, ReadAheadParser())))
        assertEquals(ImageType.UNKNOWN, HeaderParsers.b(pool, null, parsers))
        assertEquals(-1, HeaderParsers.a(pool, null, parsers))
    }

    @Test
    fun okioLinesReadLinesAndSelectPrefixes() {
        val lines = Buffer().writeUtf8("ab\r\ncd\nef")
        // The buffer holds "ab\r\ncd\nef" and the first newline is at index 3. The expected "ab"
        // shows the carriage return before it is dropped too; the next line then finds its newline
        // at index 2.
        assertEquals("ab", lines.readUtf8Line(lines.indexOf('\n'.code.toByte())))
        assertEquals("cd", lines.readUtf8Line(lines.indexOf('\n'.code.toByte())))
        assertEquals("ef", lines.readUtf8())

        val options = Options.of("abc".encodeUtf8(), "abd".encodeUtf8(), "b".encodeUtf8())
        // okio's own select gives the expected answers: "abdX" gives 1, "abcd" gives 0, "bz" gives
        // 2, and "az" and the empty text give -1. Each side gets a fresh buffer because selecting
        // consumes the match.
        for (text in listOf("abdX", "abcd", "bz", "az", "")) {
            assertEquals(text, Buffer().writeUtf8(text).select(options), Buffer().writeUtf8(text).selectPrefix(options, false))
        }
        // okio segments hold 8192 bytes, so after 8190 'x' the first segment ends with "ab" and
        // "d" starts the next one. Skipping the 'x' leaves a match split across two segments,
        // which must still give 1.
        val acrossSegments = Buffer().writeUtf8("x".repeat(8190) + "abd")
        acrossSegments.skip(8190)
        assertEquals(1, acrossSegments.selectPrefix(options, false))
        assertEquals(-1, Buffer().writeUtf8("ab").selectPrefix(options, false))
        // "ab" is the start of two options but not a whole one. That is -1 with the flag false and
        // -2 with it true, even for an empty buffer.
        assertEquals(-2, Buffer().writeUtf8("ab").selectPrefix(options, true))
        assertEquals(-2, Buffer().selectPrefix(options, true))
    }

    /**
     * Backdates idleAtNs from now by the given seconds, so the connection, on an unconnected
     * socket, looks idle that long.
     */
    private fun connection(idleForSeconds: Long, now: Long = System.nanoTime()) =
        RealConnection(Socket()).apply { idleAtNs = now - TimeUnit.SECONDS.toNanos(idleForSeconds) }

    @Test
    fun idleConnectionCleanerEvictsOrWaits() {
        val pool = ConnectionPool(maxIdleConnections = 1, keepAliveDuration = 300, timeUnit = TimeUnit.SECONDS)
        val cleaner = IdleConnectionCleaner(pool, "cleaner")
        assertEquals(-1L, cleaner.runOnce())

        val recent = connection(idleForSeconds = 120).also { pool.connections += it }
        // The only connection has been idle 120 of its 300 s keep-alive, so the wait is about 180
        // s. The range allows for time passing between creating the connection and this call,
        // which shortens the wait a little.
        val wait = cleaner.runOnce()
        assertTrue(wait in TimeUnit.SECONDS.toNanos(179)..TimeUnit.SECONDS.toNanos(180))

        // 400 s is past keep-alive, so this connection is evicted at once. 0 asks for an immediate
        // rerun, and the evicted connection takes no new exchanges and has its socket closed.
        val expired = connection(idleForSeconds = 400).also { pool.connections += it }
        assertEquals(0L, cleaner.runOnce())
        assertFalse(expired in pool.connections)
        assertTrue(expired.noNewExchanges && expired.socket!!.isClosed)

        // Both idle connections are within keep-alive, but two exceed the limit of one, so the one
        // idle longest (200 s) goes and the 120 s one stays.
        val older = connection(idleForSeconds = 200).also { pool.connections += it }
        assertEquals(0L, cleaner.runOnce())
        assertEquals(listOf(recent), pool.connections.toList())
        assertTrue(older.socket!!.isClosed)

        val call = Any()
        recent.allocations += WeakReference(call)
        assertEquals(TimeUnit.SECONDS.toNanos(300), cleaner.runOnce())
        // Keeps call strongly reachable until after runOnce, so garbage collection cannot clear
        // the weak reference early and change the full 300 s wait expected for a connection in
        // use.
        Reference.reachabilityFence(call)
        recent.allocations.clear()
        // A reference whose referent is already gone is expected to count as no use, so the
        // connection is removed right away with a 0 result.
        recent.allocations += WeakReference<Any>(null)
        assertEquals(0L, cleaner.runOnce())
        assertTrue(pool.connections.isEmpty())
    }

    @Test
    fun routeSelectorTakesTheExplicitProxyElseTheSelectorsElseDirect() {
        val asked = mutableListOf<URI>()
        fun selector(answer: List<Proxy>?) = object : ProxySelector() {
            override fun select(uri: URI): List<Proxy>? = answer.also { asked += uri }
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        }
        val client = OkHttpClient()
        fun routes(proxy: Proxy?, selector: ProxySelector) = RouteSelector(
            Address("example.test", 443, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null, client.proxyAuthenticator,
                proxy, client.protocols, client.connectionSpecs, selector),
            RouteDatabase(), client.newCall(Request.Builder().url("https://example.test/").build()), EventListener.NONE,
        )

        assertTrue(routes(Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 8080)), selector(null)).hasNext())
        assertTrue(asked.isEmpty())
        assertTrue(routes(null, selector(null)).hasNext())
        assertTrue(routes(null, selector(emptyList())).hasNext())
        // Each RouteSelector without an explicit proxy asks the selector once, with a URI built
        // from the http scheme and the address's port 443; the explicit-proxy one never asks.
        assertEquals(listOf(URI("http://example.test:443/"), URI("http://example.test:443/")), asked)
    }

    @Test
    fun randomClassNameAndExtrasPieces() {
        assertTrue(RandomHolder.IMPLEMENTATION is PlatformRandomSource)
        RandomHolder.IMPLEMENTATION.nextInt()
        val threadLocal = ThreadLocalRandomSource()
        assertSame(threadLocal.getRandom(), threadLocal.getRandom())
        var other: Any? = null
        // join makes the other thread's write visible here; that thread must get its own Random
        // instance.
        Thread { other = threadLocal.getRandom() }.apply { start(); join() }
        assertFalse(other === threadLocal.getRandom())

        assertEquals("java.lang.String", String::class.getJavaClassName())
        assertSame(String::class.getJavaClassName(), String::class.getJavaClassName())

        val given = MutableExtras().apply { extras["key"] = 1 }
        // The copy must not follow later changes to the map it was built from.
        val copy = DefaultExtras(given)
        given.extras["key"] = 2
        assertEquals(mapOf<Any, Any?>("key" to 1), copy.extras)
        assertTrue(DefaultExtras().extras.isEmpty())
    }

    @Test
    fun dialogTouchListenerPassesTouchesOutsideTheContentToTheDialog() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val received = mutableListOf<Int>()
        val dialog = object : Dialog(activity) {
            override fun onTouchEvent(event: MotionEvent): Boolean = received.add(event.action)
        }
        val root = FrameLayout(activity)
        val content = FrameLayout(activity).apply { id = android.R.id.content }
        root.addView(content)
        root.layout(0, 0, 500, 500)
        content.layout(100, 100, 300, 300)
        val listener = DialogTouchListener(dialog, Rect(10, 20, 0, 0))
        fun touch(action: Int, x: Float, y: Float) = listener.onTouch(root, MotionEvent.obtain(0, 0, action, x, y, 0))

        assertFalse(touch(MotionEvent.ACTION_UP, 150f, 150f))
        assertTrue(received.isEmpty())
        // x = 105 lies inside the content's laid-out box of 100..300, yet this touch is handled
        // and reaches the dialog as ACTION_OUTSIDE, while the DOWN well outside the content keeps
        // its own action.
        assertTrue(touch(MotionEvent.ACTION_UP, 105f, 150f))
        assertTrue(touch(MotionEvent.ACTION_DOWN, 400f, 400f))
        assertEquals(listOf(MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_DOWN), received)
    }

    @Test
    fun episodesSortNewestFirstByTheirFirstNumber() {
        val numbers = listOf("2화", "", "10", "2024/01/15", "99999999999", "1")
        val sorted = numbers.map { Episode(it, it, it) }.sortedWith(EpisodeNumberComparator()).map { it.number }
        // The date sorts first by its leading 2024, then 10, 2 from "2화" and 1. The empty number
        // and then the eleven-digit one come last.
        assertEquals(listOf("2024/01/15", "10", "2화", "1", "", "99999999999"), sorted)
    }
}
