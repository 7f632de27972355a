/*
 * A panel whose visibility changes are animated. VISIBLE slides it in from 300dp to the right
 * while it fades in, GONE slides it back out to the right while it fades out, and INVISIBLE hides
 * it at once with no animation. Each animation lasts 200ms. onFinishInflate picks up child views
 * partly by position and partly by id, so the XML layout must keep that child order. shown records
 * the last animated change.
 */
package com.example.threelibrary.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.util.ScreenUtils2;

public class IndexLayout extends RelativeLayout {

    private TextView titleView;
    private TextView statusView;
    private TextView orderView;
    private ImageView orderIcon;
    private RecyclerView recyclerView;
    private RelativeLayout contentLayout;
    private boolean shown;

    public IndexLayout(Context context) {
        this(context, null);
    }

    public IndexLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Children are cast by index: a TextView at 0, a RelativeLayout at 1 and a RecyclerView at
        // 2. Reordering them in the layout breaks these casts at inflation.
        titleView = (TextView) getChildAt(0);
        contentLayout = (RelativeLayout) getChildAt(1);
        recyclerView = (RecyclerView) getChildAt(2);
        statusView = findViewById(R.id.tv_status);
        orderView = findViewById(R.id.tv_order);
        orderIcon = findViewById(R.id.iv_order);

    }

    @Override
    public void setVisibility(int visibility) {
        switch (visibility) {
            case VISIBLE:
                // The view is made visible before the animation starts, so it is drawn while the
                // animation plays.
                super.setVisibility(VISIBLE);
                AnimationSet showAnimationSet = new AnimationSet(true);
                // The X offset runs from 300dp, converted to pixels, down to 0, so the panel
                // starts to the right of its place and moves left into it. AnimationSet(true)
                // gives the slide and the fade a shared interpolator.
                TranslateAnimation showTranslateAnimation = new TranslateAnimation(ScreenUtils2.dipToPxRounded(getContext(), 300), 0, 0, 0);
                AlphaAnimation showAlphaAnimation = new AlphaAnimation(0, 1f);
                showAnimationSet.addAnimation(showTranslateAnimation);
                showAnimationSet.addAnimation(showAlphaAnimation);
                showAnimationSet.setDuration(200);
                this.startAnimation(showAnimationSet);
                shown = true;
                break;
            case INVISIBLE:
                super.setVisibility(INVISIBLE);
                break;
            case GONE:
                super.setVisibility(GONE);

                AnimationSet hideAnimationSet = new AnimationSet(true);
                // The hide reverses the show: the X offset runs from 0 out to 300dp while alpha
                // drops from 1 to 0.
                TranslateAnimation hideTranslateAnimation = new TranslateAnimation(0, ScreenUtils2.dipToPxRounded(getContext(), 300), 0, 0);
                AlphaAnimation hideAlphaAnimation = new AlphaAnimation(1f, 0);
                hideAnimationSet.addAnimation(hideTranslateAnimation);
                hideAnimationSet.addAnimation(hideAlphaAnimation);
                hideAnimationSet.setDuration(200);
                this.startAnimation(hideAnimationSet);
                shown = false;
                break;
        }
    }
}
