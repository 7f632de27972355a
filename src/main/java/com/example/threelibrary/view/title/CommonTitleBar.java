/*
 * Builds a fixed three-slot row in the constructor: a 48 dp back button, a weighted centre cell
 * where a title and a hidden search box are stacked in one FrameLayout, and a wrap-content right
 * text. Every tap, and the keyboard's search key, is reported through one OnTitleBarClickListener
 * as an ACTION_ code plus the current search text. The search box's text and focus events are
 * forwarded to optional listeners, and setting the text listener is what swaps the title for the
 * search box. Listeners can be set at any time because the internal handlers read the fields at
 * event time.
 */
package com.example.threelibrary.view.title;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.R;

/**
 * 通用标题栏: back button on the left, a title or a search box in the centre, a text button on
 * the right. The children are built in code. The search box replaces the title once a screen
 * listens to its text (setTextChangeListener), as the search screens do.
 */
public class CommonTitleBar extends LinearLayout {
    /** Left back button tapped. */
    public static final int ACTION_LEFT_BUTTON = 2;
    /** Right text tapped; extra is the search text. */
    public static final int ACTION_RIGHT_TEXT = 3;
    /** Search box tapped; extra is its text. */
    public static final int ACTION_SEARCH = 5;
    /** Search key of the keyboard pressed; extra is the search text. */
    public static final int ACTION_SEARCH_SUBMIT = 6;

    private ImageButton leftImageButton;
    private TextView centerTextView;
    private LinearLayout centerSearchView;
    /**
     * Public and also returned by getCenterSearchEditText; both give the same view.
     */
    public EditText centerSearchText;
    private ImageView centerSearchRightImageView;
    public TextView rightView;

    /**
     * Read when an event arrives, not when the children are built, so setting or replacing
     * listeners later takes effect at once.
     */
    private OnTitleBarClickListener listener;
    private OnTextChangeListener textChangeListener;
    /**
     * Typed with this class's own OnFocusChangeListener, not View's.
     */
    private OnFocusChangeListener focusListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The children are built only after orientation and gravity are set on this row.
        buildViews(context);
    }

    private void buildViews(Context context) {
        leftImageButton = new ImageButton(context);
        leftImageButton.setBackgroundColor(Color.TRANSPARENT);
        leftImageButton.setImageResource(R.drawable.mdi_arrow_left);
        leftImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, ACTION_LEFT_BUTTON, null);
                }
            }
        });
        // A fixed 48 dp square, so the centre cell's left edge does not move with the icon size.
        addView(leftImageButton, new LayoutParams(dp(48), dp(48)));

        FrameLayout center = new FrameLayout(context);
        // Width 0 with weight 1 gives the centre all space left after the fixed back button and
        // the wrap-content right text.
        addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        centerTextView = new TextView(context);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setTextColor(Color.WHITE);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setGravity(Gravity.CENTER);
        // The title and the search box share the same FrameLayout cell, one drawn over the other;
        // their visibility decides which one shows.
        center.addView(centerTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        centerSearchView = new LinearLayout(context);
        centerSearchView.setOrientation(HORIZONTAL);
        centerSearchView.setGravity(Gravity.CENTER_VERTICAL);
        centerSearchView.setBackgroundColor(Color.WHITE);
        // Hidden until setTextChangeListener is called; the title shows by default.
        centerSearchView.setVisibility(GONE);
        center.addView(centerSearchView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(34), Gravity.CENTER));

        centerSearchText = new EditText(context);
        centerSearchText.setBackgroundColor(Color.TRANSPARENT);
        centerSearchText.setSingleLine(true);
        centerSearchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        centerSearchText.setPadding(dp(10), 0, dp(4), 0);
        // IME_ACTION_SEARCH makes the keyboard offer a search key, which reaches onEditorAction
        // with that action id.
        centerSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        centerSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when handled, so with no listener or another action the editor
                // falls back to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onClick(v, ACTION_SEARCH_SUBMIT, getSearchKey());
                    return true;
                }
                return false;
            }
        });
        centerSearchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, ACTION_SEARCH, getSearchKey());
                }
            }
        });
        centerSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each TextWatcher callback is forwarded only while a text listener is set;
                // without one, typing only toggles the clear button.
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text to clear.
                centerSearchRightImageView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(s);
                }
            }
        });
        centerSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
            }
        });
        // Width 0 with weight 1 lets the text field take the search box's width minus the 28 dp
        // clear button.
        centerSearchView.addView(centerSearchText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        centerSearchRightImageView = new ImageView(context);
        centerSearchRightImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Starts hidden because the box starts empty; afterTextChanged keeps it in step from then
        // on.
        centerSearchRightImageView.setVisibility(GONE);
        centerSearchRightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which hides this button again and
                // notifies the text listener, so a clear looks like any other edit.
                centerSearchText.setText("");
            }
        });
        centerSearchView.addView(centerSearchRightImageView, new LayoutParams(dp(28), dp(28)));

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(Color.WHITE);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(dp(12), 0, dp(12), 0);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The search text is sent even while the title is showing; it is then whatever
                    // the hidden box holds, empty unless something was typed or set.
                    listener.onClick(v, ACTION_RIGHT_TEXT, getSearchKey());
                }
            }
        });
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
    }

    /**
     * getText of an EditText gives an Editable, so this returns an empty string rather than null
     * when the box is empty; only the back button sends null.
     */
    private String getSearchKey() {
        return centerSearchText.getText().toString();
    }

    private int dp(float value) {
        // The cast truncates toward zero: 34 dp at density 2.75 is 93.5 px, giving 93.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public EditText getCenterSearchEditText() {
        return centerSearchText;
    }

    public ImageView getCenterSearchRightImageView() {
        return centerSearchRightImageView;
    }

    public TextView getRightTextView() {
        return rightView;
    }

    public void setListener(OnTitleBarClickListener listener) {
        // One listener receives all four actions; setting it again replaces the old one and null
        // silences the taps.
        this.listener = listener;
    }

    /**
     * Also turns the centre into the search box.
     */
    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
        // Visibility switches whatever listener is passed, null included.
        centerTextView.setVisibility(GONE);
        centerSearchView.setVisibility(VISIBLE);
    }

    public void setFocusListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public interface OnTitleBarClickListener {
        /**
         * @param action one of the ACTION_ constants
         * @param extra  the search text, or null for the back button
         */
        void onClick(View v, int action, String extra);
    }

    public interface OnTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    /**
     * Shares its short name with View.OnFocusChangeListener, so inside this class the short name
     * means this interface, and the search box's own listener has to be written as
     * View.OnFocusChangeListener.
     */
    public interface OnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
