// Stand-in for XPopup's com.lxj.xpopup.impl.ConfirmPopupView (library not served by any registry):
// a centred dialog with title, content and cancel/confirm buttons that call the caller's listeners.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Unlike XPopup, which inflates its own confirm layout, this stub builds the title, content and
 * buttons in code in its constructor. The buttons are platform Buttons whose default labels come
 * from Android's own cancel and OK strings.
 */
public class ConfirmPopupView extends CenterPopupView {
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    TextView tv_title, tv_content;
    Button tv_cancel, tv_confirm;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(new ColorDrawable(Color.WHITE));
        root.setPadding(pad, pad, pad, pad / 2);
        tv_title = new TextView(context);
        tv_title.setTextSize(17);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setGravity(Gravity.CENTER);
        root.addView(tv_title);
        tv_content = new TextView(context);
        tv_content.setTextSize(15);
        tv_content.setGravity(Gravity.CENTER);
        tv_content.setPadding(0, pad, 0, pad);
        root.addView(tv_content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        tv_cancel = new Button(context);
        tv_cancel.setText(android.R.string.cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
        buttons.addView(tv_cancel);
        tv_confirm = new Button(context);
        tv_confirm.setText(android.R.string.ok);
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) confirmListener.onConfirm();
            }
        });
        buttons.addView(tv_confirm);
        root.addView(buttons);
        addView(root);
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        tv_title.setText(title);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tv_content.setText(content);
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        if (!TextUtils.isEmpty(cancelText)) tv_cancel.setText(cancelText);
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        if (!TextUtils.isEmpty(confirmText)) tv_confirm.setText(confirmText);
        return this;
    }

    public ConfirmPopupView hideCancelBtn(boolean isHideCancel) {
        tv_cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
        return this;
    }

    public TextView getContentTextView() {
        return tv_content;
    }
}
