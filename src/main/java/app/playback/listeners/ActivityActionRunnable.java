/*
 * Runs one of four UI actions on the playback activity, chosen by the integer code fixed when the
 * runnable is built. Code 0 sends a synthetic tap to the middle of the web view, 1 hides the
 * loading overlay, 2 injects a script that strips the page down to its player, and any other value
 * shows the overlay again. Both the web view and the overlay are read from the activity at run
 * time, so the runnable should only run after the activity has set them. Callers pass it to
 * runOnUiThread so that the views and the web view are touched on the UI thread.
 */
package app.playback.listeners;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.tvmon.ui.playback.PlaybackActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the action code and the target activity. Every case shares the single run method, so
 * adding an action means adding a case here and passing the new code from the caller.
 */
public final class ActivityActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 have their own cases, and every other value, negatives
     * included, falls to the default case that shows the overlay.
     */
    public final int action;
    public final PlaybackActivity activity;

    public ActivityActionRunnable(PlaybackActivity playbackActivity, int action) {
        this.action = action;
        this.activity = playbackActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        PlaybackActivity playbackActivity = this.activity;
        switch (action) {
            case 0:
                // Each unset view triggers the Kotlin runtime, which throws
                // UninitializedPropertyAccessException, so the throw null that follows is never
                // reached.
                Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
                WebView webView = playbackActivity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // The tap point is the centre of the view in its own coordinates. A 1920 by 1080
                // view gives (960.0, 540.0), and an unmeasured view of size 0 gives (0.0, 0.0).
                float width = webView.getWidth() / 2.0f;
                WebView webView2 = playbackActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                float height = webView2.getHeight() / 2.0f;
                long uptimeMillis = SystemClock.uptimeMillis();
                // The down and up events share the same down time, and the up event is stamped 100
                // ms later, so the pair reads as one short press rather than two separate touches.
                // The last argument, 0, passes no meta state.
                MotionEvent downEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_DOWN, width, height, 0);
                MotionEvent upEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis + 100, MotionEvent.ACTION_UP, width, height, 0);
                WebView webView3 = playbackActivity.webView;
                if (webView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // The down event must be dispatched before the up event, or the web view would see
                // a release with no press and no click would follow.
                webView3.dispatchTouchEvent(downEvent);
                WebView webView4 = playbackActivity.webView;
                if (webView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                webView4.dispatchTouchEvent(upEvent);
                // Recycling returns the events to the shared pool, so neither event may be used
                // after these calls.
                downEvent.recycle();
                upEvent.recycle();
                Log.d("PlaybackActivity", "Center click simulated at (" + width + ", " + height + ")");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
                // Case 1 only hides the overlay. It matches the default case of AutoPlayRunnable
                // and case 1 of PlaybackStateRunnable.
                View view = playbackActivity.loadingOverlay;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                    throw null;
                }
            case 2:
                Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
                WebView webView5 = playbackActivity.webView;
                if (webView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // The script sets window._fullscreenInjected, so a second injection into the same
                // page does nothing. It adds a stylesheet that hides every element, shows videos,
                // iframes and player-like containers again, and pins them fixed at full viewport
                // size. It sets display none on headers, banners, comments and similar blocks. It
                // then writes inline styles directly at once, after 500, 1500 and 3000 ms, and
                // every 5000 ms for the life of the page, so that elements added later are also
                // covered. A null callback discards the script's result.
                webView5.evaluateJavascript("(function() {\n    if (window._fullscreenInjected) return;\n    window._fullscreenInjected = true;\n    \n    var style = document.createElement('style');\n    style.textContent = `\n        body { margin: 0 !important; padding: 0 !important; background: #000 !important; overflow: hidden !important; }\n        * { visibility: hidden !important; }\n        video, video *, \n        .bo_v_mov, .bo_v_mov *,\n        .embed-container, .embed-container *,\n        #playerArea, #playerArea *,\n        [class*=\"player\"], [class*=\"player\"] *,\n        [id*=\"player\"], [id*=\"player\"] *,\n        .video-wrap, .video-wrap *,\n        .player-wrap, .player-wrap *,\n        iframe, iframe * { visibility: visible !important; }\n        video {\n            position: fixed !important;\n            top: 0 !important;\n            left: 0 !important;\n            width: 100vw !important;\n            height: 100vh !important;\n            z-index: 99999 !important;\n            background: #000 !important;\n            object-fit: contain !important;\n        }\n        .bo_v_mov, .embed-container, #playerArea,\n        [class*=\"player\"], [id*=\"player\"], .video-wrap, .player-wrap {\n            position: fixed !important;\n            top: 0 !important;\n            left: 0 !important;\n            width: 100vw !important;\n            height: 100vh !important;\n            z-index: 99999 !important;\n            background: #000 !important;\n            margin: 0 !important;\n            padding: 0 !important;\n        }\n        iframe {\n            position: fixed !important;\n            top: 0 !important;\n            left: 0 !important;\n            width: 100vw !important;\n            height: 100vh !important;\n            border: none !important;\n            z-index: 99999 !important;\n            background: #000 !important;\n        }\n        #header_wrap, .header_mobile, #side_wrap, .banner_wrap2, .notice, .bo_v_nav,\n        .bo_v_option, .bo_v_sns, .bo_v_com, #view_comment, .bo_v_btn, .banner-area,\n        [class*=\"banner\"], [id*=\"banner\"], .bo_v_act, .bo_v_ex,\n        .navbar, .sidebar, .footer, .comment, .related, .ads, .ad-banner,\n        .header, #header, .gnb, #gnb, .snb, #snb, .bo_v_info, .bo_v_title,\n        .bo_v_cate, .bo_v_date, .bo_v_cnt, .bo_v_con, .bo_v_tit,\n        .btn_login, .btn_side, .logo, .iframe-loading, .bo_v_top, .bo_v_info,\n        .share, .relate, .reply, .good, .view-bottom { \n            display: none !important; \n            height: 0 !important;\n            width: 0 !important;\n            overflow: hidden !important;\n        }\n        #content_wrap, #body_wrap, #container_wrap { \n            padding: 0 !important; \n            margin: 0 !important; \n        }\n        * { box-sizing: border-box !important; }\n    `;\n    document.head.appendChild(style);\n    \n    var makePlayerFullscreen = function() {\n        document.querySelectorAll('video').forEach(function(v) {\n            v.style.cssText = 'position:fixed;top:0;left:0;width:100vw;height:100vh;z-index:99999;background:#000;object-fit:contain;';\n            v.setAttribute('allowfullscreen', 'true');\n            v.setAttribute('playsinline', 'true');\n            v.setAttribute('webkit-playsinline', 'true');\n        });\n        \n        var selectors = ['.bo_v_mov', '.embed-container', '#playerArea', '[class*=\"player\"]', '[id*=\"player\"]', '.video-wrap', '.player-wrap'];\n        selectors.forEach(function(sel) {\n            document.querySelectorAll(sel).forEach(function(el) {\n                el.style.cssText = 'position:fixed;top:0;left:0;width:100vw;height:100vh;z-index:99999;background:#000;margin:0;padding:0;';\n            });\n        });\n        \n        document.querySelectorAll('iframe').forEach(function(iframe) {\n            iframe.style.cssText = 'position:fixed;top:0;left:0;width:100vw;height:100vh;border:none;z-index:99999;background:#000;';\n            iframe.setAttribute('allowfullscreen', 'true');\n            iframe.setAttribute('allow', 'autoplay; fullscreen; encrypted-media; picture-in-picture; playsinline');\n        });\n        \n        document.body.style.cssText = 'margin:0;padding:0;background:#000;overflow:hidden;';\n        \n        var hideSelectors = ['#header_wrap', '.header_mobile', '#side_wrap', '.banner_wrap2', '.notice', '.bo_v_nav', '.bo_v_option', '.bo_v_sns', '.bo_v_com', '#view_comment', '.bo_v_btn', '.banner-area', '[class*=\"banner\"]', '[id*=\"banner\"]', '.bo_v_act', '.bo_v_ex', '.navbar', '.sidebar', '.footer', '.comment', '.related', '.ads', '.ad-banner', '.header', '#header', '.gnb', '#gnb', '.snb', '#snb', '.bo_v_info', '.bo_v_title', '.bo_v_cate', '.bo_v_date', '.bo_v_cnt', '.bo_v_con', '.bo_v_tit', '.btn_login', '.btn_side', '.logo', '.iframe-loading'];\n        hideSelectors.forEach(function(sel) {\n            document.querySelectorAll(sel).forEach(function(el) {\n                el.style.display = 'none';\n                el.style.height = '0';\n                el.style.overflow = 'hidden';\n            });\n        });\n    };\n    \n    makePlayerFullscreen();\n    setTimeout(makePlayerFullscreen, 500);\n    setTimeout(makePlayerFullscreen, 1500);\n    setTimeout(makePlayerFullscreen, 3000);\n    setInterval(makePlayerFullscreen, 5000);\n})();", null);
                Log.i("PlaybackActivity", "Fullscreen script injected");
                return;
            default:
                // Any code other than 0, 1 or 2 shows the overlay. This is the reverse of cases 1
                // and 2, so the caller chooses between them by the code it passes.
                Intrinsics.checkNotNullParameter(playbackActivity, "this$0");
                View view2 = playbackActivity.loadingOverlay;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingOverlay");
                    throw null;
                }
        }
    }
}
