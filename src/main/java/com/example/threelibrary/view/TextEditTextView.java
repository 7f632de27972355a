/*
 * Overrides onKeyPreIme, which sees keys before the input method consumes them, to notify one
 * optional listener when back is released; the event then goes on to the normal EditText handling.
 */
package com.example.threelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 评论输入框 that reports the back key which closes the soft keyboard, so the comment panel can
 * restore its bottom bar. The key is still passed on, so the keyboard closes as usual.
 */
public class TextEditTextView extends EditText {
    private KeyBoardHideListener keyBoardHideListener;

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null turns the reporting off.
     */
    public void setOnKeyBoardHideListener(KeyBoardHideListener listener) {
        this.keyBoardHideListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is reported, so one back press fires the listener once instead of on both
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBoardHideListener != null) {
            keyBoardHideListener.onKeyBoardHide(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface KeyBoardHideListener {
        void onKeyBoardHide(int keyCode, KeyEvent event);
    }
}
