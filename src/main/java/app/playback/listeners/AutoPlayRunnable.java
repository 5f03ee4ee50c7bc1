/*
 * Runs one of two UI actions on the playback activity, chosen by the action code. Code 0 injects a
 * script into the web view that tries to start every video it can reach, and any other value hides
 * the loading overlay. The script reports back through a page bridge named Android when one
 * exists, and PlaybackStateRunnable uses code 1 of this class to hide the overlay.
 */
package app.playback.listeners;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.example.tvmon.ui.playback.PlaybackActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AutoPlayRunnable implements Runnable {
    public final int action;
    public final PlaybackActivity activity;

    /**
     * Only 0 selects the script; any other code, such as the 1 passed by PlaybackStateRunnable,
     * takes the default branch.
     */
    public AutoPlayRunnable(PlaybackActivity playbackActivity, int action) {
        this.action = action;
        this.activity = playbackActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        PlaybackActivity playbackActivity = this.activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
                WebView webView = playbackActivity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // The script mutes each video and marks it playsinline, because muted inline
                // playback is the case browsers usually allow without a user gesture. Each video
                // gets a one-time canplaythrough listener that calls play, and a one-time playing
                // listener that calls window.Android.onVideoPlay. A video whose readyState is at
                // least 2 already has current data, so play is also tried right away. In that case
                // onVideoPlay can fire twice, once on play success and once on the playing event.
                // Videos inside iframes are reached only when the frame's document is accessible;
                // a cross-origin frame throws, and the error is caught and logged. Videos added
                // after injection are not picked up.
                webView.evaluateJavascript("(function() {\n    console.log('AutoPlay: Starting...');\n\n    var tryPlay = function(v) {\n        console.log('AutoPlay: Trying to play video...');\n        v.muted = true;\n        v.setAttribute('playsinline', 'true');\n        \n        v.play().then(function() {\n            console.log('AutoPlay: Video play() succeeded');\n            if (window.Android) {\n                window.Android.onVideoPlay();\n            }\n        }).catch(function(e) {\n            console.log('AutoPlay: Video play() failed: ' + e.message);\n        });\n    };\n\n    var initVideo = function(v) {\n        v.muted = true;\n        v.setAttribute('playsinline', 'true');\n        v.setAttribute('webkit-playsinline', 'true');\n        \n        v.addEventListener('canplaythrough', function() {\n            console.log('AutoPlay: canplaythrough event fired');\n            tryPlay(v);\n        }, {once: true});\n        \n        v.addEventListener('playing', function() {\n            console.log('AutoPlay: Video is now playing');\n            if (window.Android) {\n                window.Android.onVideoPlay();\n            }\n        }, {once: true});\n\n        if (v.readyState >= 2) {\n            tryPlay(v);\n        }\n    };\n\n    var videos = document.querySelectorAll('video');\n    console.log('AutoPlay: Found ' + videos.length + ' videos');\n    videos.forEach(initVideo);\n\n    var iframes = document.querySelectorAll('iframe');\n    iframes.forEach(function(f) {\n        try {\n            var innerDoc = f.contentDocument || f.contentWindow.document;\n            var innerVideos = innerDoc.querySelectorAll('video');\n            innerVideos.forEach(initVideo);\n        } catch(e) {\n            console.log('AutoPlay: Cannot access iframe');\n        }\n    });\n})();", null);
                Log.i("PlaybackActivity", "Enhanced AutoPlay script injected");
                return;
            default:
                // Hides the overlay and does nothing else: no log line and no null check on the
                // activity beyond the parameter check.
                Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
                View view = playbackActivity.loadingOverlay;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                    throw null;
                }
        }
    }
}
