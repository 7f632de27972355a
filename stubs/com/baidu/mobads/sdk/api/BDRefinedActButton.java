// Stand-in for the Baidu Mobads action button (com.baidu.mobads.sdk.api.BDRefinedActButton): a
// Button that shows the ad's action text.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.Button;

public class BDRefinedActButton extends Button {
    public BDRefinedActButton(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse response) {
        setText(response.getActButtonString());
    }
}
