/*
 * Receives the result of a status script run in the web view, logs it, and hides the loading
 * overlay through PlaybackStateRunnable code 1 when the page reports that a video is playing.
 */
package app.playback.listeners;

import android.util.Log;
import android.webkit.ValueCallback;

import com.example.tvmon.ui.playback.PlaybackActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PlayingStatusCallback implements ValueCallback<String> {
    public final PlaybackActivity activity;

    public PlayingStatusCallback(PlaybackActivity playbackActivity) {
        this.activity = playbackActivity;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
        PlaybackActivity playbackActivity = this.activity;
        Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
        Log.i("PlaybackActivity", "Video playing status: " + str);
        // evaluateJavascript delivers results JSON-encoded, so a script that returns the string
        // playing arrives with its quotes. Only that exact value matches; null or any other value
        // only logs.
        if (Intrinsics.areEqual(str, "\"playing\"")) {
            playbackActivity.runOnUiThread(new PlaybackStateRunnable(playbackActivity, 1));
        }
    }
}
