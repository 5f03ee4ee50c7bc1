/*
 * Opens PlaybackActivity on an episode URL and drives its WebView through Robolectric shadows.
 * Page start and finish are fired by hand on the WebViewClient, the scripts the activity evaluates
 * are read back, and the status callback and JavaScript bridge are called directly to see the
 * loading overlay appear and hide. The second test presses remote keys through the WebView's key
 * listener and checks the script each key evaluates. It also checks that back either goes back in
 * the page history or finishes the activity.
 */
package com.example.tvmon

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.example.tvmon.ui.playback.PlaybackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PlaybackTest : AppTest() {
    private val url = "https://tvmon.site/drama/101/2"

    private fun play(): PlaybackActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlaybackActivity::class.java)
            .putExtra("extra_url", url).putExtra("extra_title", "2화")
        return Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsThePageBehindTheOverlayAndInjectsItsScripts() {
        val activity = play()
        val web = shadowOf(activity.webView)
        assertEquals(url, web.lastLoadedUrl)
        assertTrue(activity.webView.settings.javaScriptEnabled)
        assertFalse(activity.webView.settings.mediaPlaybackRequiresUserGesture)

        activity.loadingOverlay.visibility = View.GONE
        web.webViewClient.onPageStarted(activity.webView, url, null)
        assertEquals(View.VISIBLE, activity.loadingOverlay.visibility)
        web.webViewClient.onPageFinished(activity.webView, url)
        // Kept from the last script evaluated at page finish; it is fed status strings further
        // down.
        val status = web.lastEvaluatedJavascriptCallback
        val injected = mutableListOf<String>()
        val looper = shadowOf(Looper.getMainLooper())
        // The injections run as separate main-looper tasks, and the shadow keeps only the latest
        // evaluated script, so each task is run alone and the script recorded after it. A task
        // that evaluates nothing just repeats an entry, which the any checks tolerate.
        while (!looper.isIdle) {
            looper.runOneTask()
            injected += web.lastEvaluatedJavascript
        }
        assertTrue(injected.any { it.contains("window._fullscreenInjected = true") })
        assertTrue(injected.any { it.contains("window.Android.onVideoPlay()") })

        // Strings arrive JSON-quoted, as evaluateJavascript hands them back. "paused" leaves the
        // overlay up and "playing" hides it.
        status.onReceiveValue("\"paused\"")
        assertEquals(View.VISIBLE, activity.loadingOverlay.visibility)
        status.onReceiveValue("\"playing\"")
        assertEquals(View.GONE, activity.loadingOverlay.visibility)

        activity.loadingOverlay.visibility = View.VISIBLE
        (web.getJavascriptInterface("Android") as PlaybackActivity.VideoBridge).onVideoPlay()
        assertEquals(View.GONE, activity.loadingOverlay.visibility)
    }

    @Test
    fun theRemoteDrivesThePage() {
        val activity = play()
        val web = shadowOf(activity.webView)
        // The WebView's own key listener, as the system hands it each key of the remote
        val listener = ReflectionHelpers.getField<View.OnKeyListener>(ReflectionHelpers.getField(activity.webView, "mListenerInfo"), "mOnKeyListener")
        fun press(keyCode: Int, action: Int = KeyEvent.ACTION_DOWN) = listener.onKey(activity.webView, keyCode, KeyEvent(action, keyCode))

        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(web.lastEvaluatedJavascript.contains("v.currentTime+10.0"))
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(web.lastEvaluatedJavascript.contains("v.currentTime+-10.0"))
        assertTrue(press(KeyEvent.KEYCODE_DPAD_UP))
        assertTrue(web.lastEvaluatedJavascript.contains("v.volume+(0.1)"))
        assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(web.lastEvaluatedJavascript.contains("v.volume+(-0.1)"))

        assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER))
        assertTrue(web.lastEvaluatedJavascript.contains("return 'played'"))
        // The log line is written in a later main-looper task, so the looper is run before the log
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogsForTag("PlaybackActivity").any { it.msg.startsWith("Center click simulated") })

        // With page history, back goes back once and the activity stays. Without history the count
        // stays at 1 and the activity finishes; both presses count as handled.
        web.setCanGoBack(true)
        assertTrue(press(KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        web.setCanGoBack(false)
        assertTrue(press(KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertTrue(activity.isFinishing)

        val before = web.lastEvaluatedJavascript
        // Key releases and unmapped keys are not handled and evaluate no script.
        assertFalse(press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP))
        assertFalse(press(KeyEvent.KEYCODE_A))
        assertEquals(before, web.lastEvaluatedJavascript)
    }
}
