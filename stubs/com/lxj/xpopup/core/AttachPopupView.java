// Stand-in for XPopup's com.lxj.xpopup.core.AttachPopupView (library not served by any registry):
// a popup placed next to the view given to XPopup.Builder.atView (or at the touch point watchView saw).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void applyWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        if (popupInfo.touchPoint != null) {
            params.x = (int) popupInfo.touchPoint.x;
            params.y = (int) popupInfo.touchPoint.y;
        } else if (popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationOnScreen(location);
            params.x = location[0];
            // Always opens below the view; XPopup flips the popup above it when there is too
            // little room below.
            params.y = location[1] + popupInfo.atView.getHeight();
        }
        window.setAttributes(params);
    }
}
