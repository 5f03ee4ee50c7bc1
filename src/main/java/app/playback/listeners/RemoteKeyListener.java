/*
 * Turns remote control key presses on the web view into playback commands on the activity. Back
 * walks the page history and closes the activity when the history is empty. Up and down change the
 * volume by 0.1, left and right seek by 10000 in either direction, and Enter or D-pad centre taps
 * the centre of the page and runs a play or pause toggle script. A handled key returns true on its
 * down event only; up events and other keys return false so that normal dispatch continues.
 */
package app.playback.listeners;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.tvmon.ui.playback.PlaybackActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteKeyListener implements View.OnKeyListener {
    public final PlaybackActivity activity;

    public RemoteKeyListener(PlaybackActivity playbackActivity) {
        this.activity = playbackActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        PlaybackActivity playbackActivity = this.activity;
        Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
        boolean handled = false;
        // Acting only on down keeps one press from firing twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The nested ifs act as a key table. Each matched key runs its branch and then sets
            // handled to true below. Enter and DPAD_CENTER both reach the tap-and-toggle block,
            // and any other key returns false at once.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (keyCode != KeyEvent.KEYCODE_ENTER) {
                                    switch (keyCode) {
                                        case KeyEvent.KEYCODE_DPAD_CENTER:
                                            break;
                                        default:
                                            return handled;
                                    }
                                }
                                // onKey is called on the UI thread, so runOnUiThread runs the
                                // centre tap at once, before the toggle script is queued.
                                playbackActivity.runOnUiThread(new ActivityActionRunnable(playbackActivity, 0));
                                WebView webView = playbackActivity.webView;
                                if (webView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                                    throw null;
                                }
                                // The script toggles the first video on the page when its duration
                                // is positive and returns played or paused. Otherwise it posts
                                // toggle messages to every iframe, clicks the focused element
                                // unless it is the body, and returns sent. A video with no
                                // metadata yet has a NaN duration, which fails the check, so
                                // control falls through to the iframe path.
                                webView.evaluateJavascript("(function() {\n    var video = document.querySelector('video');\n    if (video && video.duration > 0) {\n        if (video.paused) {\n            video.play();\n            return 'played';\n        } else {\n            video.pause();\n            return 'paused';\n        }\n    }\n    \n    var iframes = document.querySelectorAll('iframe');\n    for (var i = 0; i < iframes.length; i++) {\n        try {\n            iframes[i].contentWindow.postMessage({ type: 'toggle', action: 'playpause' }, '*');\n            iframes[i].contentWindow.postMessage('toggle', '*');\n        } catch(e) {}\n    }\n    \n    var focused = document.activeElement;\n    if (focused && focused !== document.body) {\n        try { focused.click(); } catch(e) {}\n    }\n    \n    return 'sent';\n})();", new ToggleResultCallback());
                            } else {
                                // The sign gives the direction, so left and right take the same
                                // step size; the unit is whatever seekBy expects.
                                playbackActivity.seekBy(10000);
                                Log.d("PlaybackActivity", "setOnKeyListener: RIGHT");
                            }
                        } else {
                            playbackActivity.seekBy(-10000);
                            Log.d("PlaybackActivity", "setOnKeyListener: LEFT");
                        }
                    } else {
                        // Down and up step the volume by the same 0.1 in opposite directions; any
                        // limit on the volume range is left to adjustVolume.
                        playbackActivity.adjustVolume(-0.1f);
                        Log.d("PlaybackActivity", "setOnKeyListener: DOWN");
                    }
                } else {
                    playbackActivity.adjustVolume(0.1f);
                    Log.d("PlaybackActivity", "setOnKeyListener: UP");
                }
            } else {
                WebView webView2 = playbackActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // Back goes back in the page history, and leaves the activity when there is none.
                if (webView2.canGoBack()) {
                    WebView webView3 = playbackActivity.webView;
                    if (webView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                    webView3.goBack();
                } else {
                    // Closing the activity ends playback on the first Back press once the page has
                    // no history to return to.
                    playbackActivity.finish();
                }
            }
            handled = true;
        }
        return handled;
    }
}
