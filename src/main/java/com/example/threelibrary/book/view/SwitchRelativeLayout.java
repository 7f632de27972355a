/*
 * A container whose first child fades in or out over 200ms when VISIBLE or GONE is requested; the
 * container's own visibility is left unchanged by those two calls. INVISIBLE hides the whole
 * container at once with no animation. Child views are taken by position in onFinishInflate, so
 * setVisibility needs inflation to have finished. shown follows the last animated change, or
 * whatever setShow last stored.
 */
package com.example.threelibrary.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SwitchRelativeLayout extends RelativeLayout {


    private RelativeLayout contentView;

    private ImageView iconView;

    private RelativeLayout innerLayout;
    private boolean shown;

    public SwitchRelativeLayout(Context context) {
        this(context, null);
    }

    public SwitchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The layout must keep the content view at index 0 and the inner layout at index 1, with
        // the icon as the inner layout's first child.
        contentView = (RelativeLayout) getChildAt(0);
        innerLayout = (RelativeLayout) getChildAt(1);
        iconView = (ImageView) innerLayout.getChildAt(0);
    }

    public void setShow(boolean show) {
        this.shown = show;
    }

    @Override
    public void setVisibility(int visibility) {
        switch (visibility) {
            case VISIBLE:
                // Only the content view is shown. The inner layout holding the icon stays as it
                // is.
                contentView.setVisibility(VISIBLE);
                AnimationSet showAnimationSet = new AnimationSet(true);
                AlphaAnimation showAlphaAnimation = new AlphaAnimation(0f, 1f);
                showAnimationSet.addAnimation(showAlphaAnimation);
                showAnimationSet.setDuration(200);
                contentView.startAnimation(showAnimationSet);
                shown = true;
                break;
            case INVISIBLE:
                super.setVisibility(INVISIBLE);
                break;
            case GONE:

                // The content view is set to GONE first, and the fade-out then runs on it.
                contentView.setVisibility(GONE);

                AnimationSet hideAnimationSet = new AnimationSet(true);
                AlphaAnimation hideAlphaAnimation = new AlphaAnimation(1f, 0f);
                hideAnimationSet.addAnimation(hideAlphaAnimation);
                hideAnimationSet.setDuration(200);
                contentView.startAnimation(hideAnimationSet);

                shown = false;

                break;
        }

    }
}
