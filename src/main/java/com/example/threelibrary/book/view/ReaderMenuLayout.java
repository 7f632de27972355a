/*
 * Holds a reader's top and bottom menu bars. Calling setVisibility with VISIBLE or GONE shows or
 * hides only the two bars, each with a 200ms slide and fade. The top bar moves through its 110dp
 * height above its place and the bottom bar through its 60dp height below. INVISIBLE is applied to
 * the container itself with no animation. The bars are found in onFinishInflate, and setVisibility
 * relies on them, so it must not be called before inflation finishes.
 */
package com.example.threelibrary.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.example.threelibrary.util.ScreenUtils2;

public class ReaderMenuLayout extends RelativeLayout {

    private RelativeLayout topMenu;
    private RelativeLayout bottomMenu;
    private boolean shown;

    public ReaderMenuLayout(Context context) {
        this(context, null);
    }

    public ReaderMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The bars are taken from child positions 2 and 3, so the layout must keep them there;
        // children 0 and 1 are not used here.
        topMenu = (RelativeLayout) getChildAt(2);
        bottomMenu = (RelativeLayout) getChildAt(3);
    }

    public void setShow(boolean show) {
        this.shown = show;
    }


    @Override
    public void setVisibility(int visibility) {

        // Both heights are converted from dp to pixels and serve as slide distances. For example,
        // the top bar starts 110dp above its final position when shown.
        int topMenuHeight = ScreenUtils2.dipToPxRounded(getContext(), 110);
        int bottomMenuHeight = ScreenUtils2.dipToPxRounded(getContext(), 60);

        switch (visibility) {
            case VISIBLE:
                // Only the bars change visibility here. The container keeps whatever visibility it
                // already had, including an earlier INVISIBLE.
                topMenu.setVisibility(VISIBLE);
                bottomMenu.setVisibility(VISIBLE);

                AnimationSet topShowAnimation = new AnimationSet(true);
                // The arguments are fromX, toX, fromY and toY. The top bar moves from one bar
                // height above its place down to 0, and the bottom bar (below) moves from one
                // height under its place up to 0.
                TranslateAnimation topShowTranslateAnimation = new TranslateAnimation(0f, 0f, -topMenuHeight, 0f);
                AlphaAnimation topShowAlphaAnimation = new AlphaAnimation(0f, 1f);
                topShowAnimation.addAnimation(topShowTranslateAnimation);
                topShowAnimation.addAnimation(topShowAlphaAnimation);
                topShowAnimation.setDuration(200);
                topMenu.startAnimation(topShowAnimation);

                AnimationSet bottomShowAnimation = new AnimationSet(true);
                TranslateAnimation bottomShowTranslateAnimation = new TranslateAnimation(0f, 0f, bottomMenuHeight, 0);
                bottomShowAnimation.addAnimation(bottomShowTranslateAnimation);
                bottomShowAnimation.addAnimation(topShowAlphaAnimation);
                bottomShowAnimation.setDuration(200);
                bottomMenu.startAnimation(bottomShowAnimation);

                shown = true;
                break;
            case INVISIBLE:
                super.setVisibility(INVISIBLE);
                break;
            case GONE:

                topMenu.setVisibility(GONE);
                bottomMenu.setVisibility(GONE);

                AnimationSet topHideAnimation = new AnimationSet(true);
                // Hiding mirrors showing: the top bar moves up by its height and the bottom bar
                // moves down by its height, while both fade from 1 to 0.
                TranslateAnimation topHideTranslateAnimation = new TranslateAnimation(0f, 0f, 0f, -topMenuHeight);
                AlphaAnimation topHideAlphaAnimation = new AlphaAnimation(1f, 0f);
                topHideAnimation.addAnimation(topHideTranslateAnimation);
                topHideAnimation.addAnimation(topHideAlphaAnimation);
                topHideAnimation.setDuration(200);
                topMenu.startAnimation(topHideAnimation);

                AnimationSet bottomHideAnimation = new AnimationSet(true);
                TranslateAnimation bottomHideTranslateAnimation = new TranslateAnimation(0f, 0f, 0, bottomMenuHeight);
                bottomHideAnimation.addAnimation(bottomHideTranslateAnimation);
                bottomHideAnimation.addAnimation(topHideAlphaAnimation);
                bottomHideAnimation.setDuration(200);
                bottomMenu.startAnimation(bottomHideAnimation);

                shown = false;

                break;
        }

    }
}
