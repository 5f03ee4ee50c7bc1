/*
 * Loads the intent's episode URL into a WebView and controls the page's video from native code.
 * Page callbacks hand their work to runnables, and remote keys go to RemoteKeyListener. seekBy and
 * adjustVolume inject scripts that act on the first video element, and the page calls back through
 * VideoBridge, which it sees as Android.
 */
package com.example.tvmon.ui.playback

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.playback.listeners.ActivityActionRunnable
import app.playback.listeners.AutoPlayRunnable
import app.playback.listeners.PlaybackStateRunnable
import app.playback.listeners.PlayingStatusCallback
import app.playback.listeners.RemoteKeyListener
import com.example.tvmon.R

/** Plays an episode page in a WebView that the remote drives. */
class PlaybackActivity : FragmentActivity() {
    lateinit var webView: WebView
    lateinit var loadingOverlay: View

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback)
        webView = findViewById<WebView>(R.id.web_view)!!
        loadingOverlay = findViewById<View>(R.id.loading_overlay)!!

        val url = intent.getStringExtra("extra_url").orEmpty()
        Log.d(TAG, "Playing ${intent.getStringExtra("extra_title")}: $url")

        // The injected scripts and the Android bridge need JavaScript, and autoplay is allowed
        // without a user gesture so the video can start by itself.
        webView.settings.javaScriptEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.addJavascriptInterface(VideoBridge(), "Android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                runOnUiThread(ActivityActionRunnable(this@PlaybackActivity, SHOW_OVERLAY))
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // Both runnables are posted, so they run after this callback returns, in the order
                // they were posted.
                view.post(ActivityActionRunnable(this@PlaybackActivity, 2))
                view.post(AutoPlayRunnable(this@PlaybackActivity, 0))
                // The script yields 'playing' only when a video exists and is not paused, and
                // 'paused' in every other case.
                view.evaluateJavascript(STATUS_SCRIPT, PlayingStatusCallback(this@PlaybackActivity))
            }
        }
        webView.setOnKeyListener(RemoteKeyListener(this))
        // Keys go to the focused view, so RemoteKeyListener only sees them once the WebView has
        // focus.
        webView.requestFocus()
        webView.loadUrl(url)
    }

    /** Moves the page's video by [ms] milliseconds, backwards when negative. */
    fun seekBy(ms: Int) {
        // ms / 1000.0 gives seconds, so -10000 gives -10.0. Time is clamped at 0, and a page
        // without a video is left alone.
        webView.evaluateJavascript(
            "(function(){var v=document.querySelector('video');if(v){v.currentTime=Math.max(0,v.currentTime+${ms / 1000.0});}})();",
            null
        )
    }

    /** Changes the page's video volume by [delta], kept within 0..1. */
    fun adjustVolume(delta: Float) {
        // For example, volume 0.95 with delta 0.1 becomes min(1, 1.05) = 1, and 0.05 with delta
        // -0.1 becomes 0.
        webView.evaluateJavascript(
            "(function(){var v=document.querySelector('video');if(v){v.volume=Math.min(1,Math.max(0,v.volume+($delta)));}})();",
            null
        )
    }

    inner class VideoBridge {
        @JavascriptInterface
        fun onVideoPlay() {
            runOnUiThread(PlaybackStateRunnable(this@PlaybackActivity, 0))
        }
    }

    companion object {
        private const val TAG = "PlaybackActivity"

        /** Any ActivityActionRunnable action above 2 shows the loading overlay. */
        private const val SHOW_OVERLAY = 3

        private const val STATUS_SCRIPT =
            "(function(){var v=document.querySelector('video');return v&&!v.paused?'playing':'paused';})();"
    }
}
