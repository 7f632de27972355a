// Stand-in for XPopup's com.lxj.xpopup.interfaces.XPopupImageLoader (library not served by any registry).
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface XPopupImageLoader {
    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);
}
