// Stand-in for SwipeBackLayout's me.imid.swipebacklayout.lib.SwipeBackLayout (library not served by any
// registry): wraps an activity's content; dragging it from the left edge past a third of the width (or
// scrollToFinishActivity) slides it away and finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private View content;
    private boolean enable = true;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void scrollToFinishActivity() {
        if (content == null) {
            if (activity != null) activity.finish();
            return;
        }
        content.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable || content == null) return false;
        int edge = (int) (20 * getResources().getDisplayMetrics().density);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = downX < edge;
        }
        return dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getX() - downX > edge / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging || content == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0f, event.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Release is judged by distance alone, against a third of the width. The library's
                // drag helper also finishes on a rightward fling and draws an edge shadow and a
                // scrim over the screen behind; neither happens here.
                if (content.getTranslationX() > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    content.animate().translationX(0f).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}
