// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat), which no registry serves: shows a layout
// floating over the current activity (added to its content frame), draggable, found again by tag to
// show, hide or dismiss it.
package com.lzf.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {

    private static final Map<String, Builder> FLOATS = new HashMap<>();

    public static Builder with(Context context) {
        // Casts to Activity, so any other context throws ClassCastException; EasyFloat also takes
        // an application context for its system-wide floats.
        return new Builder((Activity) context);
    }

    public static View getFloatView(String tag) {
        Builder builder = FLOATS.get(tag);
        return builder == null ? null : builder.layout;
    }

    public static void show(String tag) {
        Builder builder = FLOATS.get(tag);
        if (builder != null) {
            builder.frame.setVisibility(View.VISIBLE);
            if (builder.callbacks != null) {
                builder.callbacks.show(builder.layout);
            }
        }
    }

    public static void hide(String tag) {
        Builder builder = FLOATS.get(tag);
        if (builder != null) {
            builder.frame.setVisibility(View.GONE);
            if (builder.callbacks != null) {
                builder.callbacks.hide(builder.layout);
            }
        }
    }

    public static void dismiss(String tag) {
        Builder builder = FLOATS.remove(tag);
        if (builder != null && builder.frame.getParent() != null) {
            ((ViewGroup) builder.frame.getParent()).removeView(builder.frame);
            if (builder.callbacks != null) {
                builder.callbacks.dismiss();
            }
        }
    }

    public static final class Builder {

        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private String tag;
        private boolean dragEnable = true;
        private int gravity = Gravity.TOP | Gravity.START, offsetX, offsetY;
        private boolean widthMatch, heightMatch;
        private OnFloatCallbacks callbacks;
        private View layout;
        private DragFrame frame;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        /**
         * Ignored: the float always lives in the activity's content frame, whereas EasyFloat's
         * show patterns can also put it in a system window that outlasts the activity.
         */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        /** Floats over an activity take input as any view does. */
        public Builder hasEditText(boolean hasEditText) {
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        /**
         * Ignored, so floats appear and vanish without the enter and exit animations EasyFloat
         * plays.
         */
        public Builder setAnimator(OnFloatAnimator animator) {
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            String key = tag != null ? tag : activity.getComponentName().getClassName();
            if (FLOATS.containsKey(key)) {
                if (callbacks != null) {
                    callbacks.createdResult(false, "tag already in use", null);
                }
                return;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            frame = new DragFrame(activity);
            layout = LayoutInflater.from(activity).inflate(layoutId, frame, false);
            frame.addView(layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            frame.setTranslationX(offsetX);
            frame.setTranslationY(offsetY);
            content.addView(frame, params);
            FLOATS.put(key, this);
            frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (FLOATS.get(key) == Builder.this) {
                        FLOATS.remove(key);
                    }
                }
            });
            if (invokeView != null) {
                invokeView.invoke(layout);
            }
            if (callbacks != null) {
                callbacks.createdResult(true, null, layout);
                callbacks.show(layout);
            }
        }

        /** Lets the child views take clicks and moves the float once a touch turns into a drag. */
        private final class DragFrame extends FrameLayout {

            private final int slop;
            private float downX, downY, startTx, startTy;
            private boolean dragging;

            DragFrame(Context context) {
                super(context);
                slop = ViewConfiguration.get(context).getScaledTouchSlop();
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (callbacks != null) {
                    callbacks.touchEvent(layout, ev);
                }
                if (!dragEnable) {
                    return false;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startTx = getTranslationX();
                    startTy = getTranslationY();
                    dragging = false;
                } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    dragging = Math.abs(ev.getRawX() - downX) > slop || Math.abs(ev.getRawY() - downY) > slop;
                }
                return dragging;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (!dragEnable) {
                    return super.onTouchEvent(ev);
                }
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getRawX();
                        downY = ev.getRawY();
                        startTx = getTranslationX();
                        startTy = getTranslationY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        setTranslationX(startTx + ev.getRawX() - downX);
                        setTranslationY(startTy + ev.getRawY() - downY);
                        if (callbacks != null) {
                            callbacks.drag(layout, ev);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only RESULT_HORIZONTAL acts here, snapping at once to the nearer side:
                        // in a 1080-wide parent, a float centred at 400 is left of 540 and jumps
                        // to the left edge. EasyFloat honours every side pattern and animates the
                        // move.
                        if (sidePattern == SidePattern.RESULT_HORIZONTAL && getParent() instanceof View) {
                            View parent = (View) getParent();
                            float shift = getTranslationX();
                            float left = getLeft() + shift;
                            float toLeft = -getLeft();
                            float toRight = parent.getWidth() - getWidth() - getLeft();
                            setTranslationX(left + getWidth() / 2f < parent.getWidth() / 2f ? toLeft : toRight);
                        }
                        dragging = false;
                        if (callbacks != null) {
                            callbacks.dragEnd(layout);
                        }
                        return true;
                    default:
                        return super.onTouchEvent(ev);
                }
            }
        }
    }
}
