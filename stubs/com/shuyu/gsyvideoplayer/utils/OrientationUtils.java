// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu:gsyVideoPlayer-java), which no registry
// serves: turns the activity between portrait and landscape for the player's full screen, by hand
// (resolveByClick/backToProtVideo) or, when enabled, following the device's rotation.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final GSYBaseVideoPlayer player;
    private OrientationEventListener listener;
    private boolean landscape;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean side = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean upright = degrees < 30 || degrees > 330;
                if (side && !landscape) {
                    setLandscape(true);
                } else if (upright && landscape) {
                    setLandscape(false);
                }
            }
        };
    }

    public void setEnable(boolean enable) {
        if (listener == null) {
            return;
        }
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /** Toggles between landscape and portrait. */
    public void resolveByClick() {
        setLandscape(!landscape);
    }

    /** Back to portrait. */
    public int backToProtVideo() {
        if (landscape) {
            setLandscape(false);
        }
        // This always returns 0. The library returns how many milliseconds the caller should wait
        // for the turn back to portrait, which is nonzero when it was in landscape.
        return 0;
    }

    public void releaseListener() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }

    private void setLandscape(boolean land) {
        landscape = land;
        activity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!land && player.isIfCurrentIsFullscreen()) {
            player.clearFullscreenLayout();
        }
    }
}
