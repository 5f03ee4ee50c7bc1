package com.example.tvmon

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubsite.SiteStub
import java.time.Duration

/** Each test starts the app as its host does; Koin and the stand-in site's pages are reset after it. */
abstract class AppTest {
    /**
     * Koin refuses a second start, so it is stopped before the next test's app starts it again.
     */
    @After
    fun stopApp() {
        stopKoin()
        SiteStub.restore()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startSite() {
            SiteStub.start()
        }
    }
}

/** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Moves the looper's clock 10 ms on and runs what is due; the real sleep below lets work
        // on other threads finish and post back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        // The condition is checked before the deadline, so a success on the last pass still
        // counts.
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Every text that the view and its children show. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
