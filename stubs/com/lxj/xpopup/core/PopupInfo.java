// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo: the options an XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

/**
 * Only these options, fewer than XPopup's PopupInfo.
 */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    public View atView;
    public PointF touchPoint;
}
