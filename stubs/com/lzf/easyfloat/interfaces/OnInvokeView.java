// Stand-in for EasyFloat's OnInvokeView (com.github.princekin-f:EasyFloat), which no registry serves:
// gets the inflated float layout to wire up its views.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
