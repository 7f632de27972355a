/*
 * Gives a helper object activity-like access to its host; context and activity are the same
 * object, and view lookups go to the host's current content view.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Base of the panels that work inside a host screen (comment panel, square feed, video player):
 * it keeps the host activity and looks views up in its content view.
 */
public class BaseActivityPanel {
    public Activity activity;
    public Context context;
    /**
     * Id of the item the panel shows; the video helper passes it on to its player.
     */
    public String id;

    public BaseActivityPanel(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public View findViewById(int viewId) {
        // Returns null when the host layout lacks the id; SongListLoader's instanceof checks treat
        // that as "not found".
        return activity.findViewById(viewId);
    }
}
