package app.playback.listeners;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Logs the JSON-encoded string returned by the play or pause toggle script, such as "paused", and
 * takes no other action.
 */
public final class ToggleResultCallback implements ValueCallback<String> {
    public ToggleResultCallback() {
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
        Log.d("PlaybackActivity", "Toggle result: " + str);
    }
}
