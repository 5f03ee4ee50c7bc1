/*
 * Maps an action code to a change in the loading overlay after playback begins. Code 0 hides the
 * overlay and logs the start of play, code 1 hides it silently, and any other value routes the
 * hide through AutoPlayRunnable. Each path ends with the overlay gone, provided the activity has
 * set it.
 */
package app.playback.listeners;

import android.util.Log;
import android.view.View;

import com.example.tvmon.ui.playback.PlaybackActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackStateRunnable implements Runnable {
    public final int action;
    public final PlaybackActivity activity;

    public PlaybackStateRunnable(PlaybackActivity playbackActivity, int action) {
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
                View view = playbackActivity.loadingOverlay;
                // A missing overlay throws here instead of being skipped, so this must not run
                // before the activity has created its layout.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                    throw null;
                }
                view.setVisibility(View.GONE);
                Log.d("PlaybackActivity", "Video started playing");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
                View view2 = playbackActivity.loadingOverlay;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                    throw null;
                }
            default:
                Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
                // runOnUiThread runs the task at once if this is already the UI thread, and
                // otherwise posts it, so the hide is never done off that thread.
                playbackActivity.runOnUiThread(new AutoPlayRunnable(playbackActivity, 1));
                return;
        }
    }
}
