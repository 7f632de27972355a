// Stand-in for the Tencent GDT express ad view (com.qq.e.ads.nativ.NativeExpressADView); the
// stand-in loader never delivers one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressMediaListener mediaListener;

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Does nothing here; the GDT view renders the ad and reports onRenderSuccess or onRenderFail.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return 0;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        this.mediaListener = listener;
    }

    public interface AdData {
        int getAdPatternType();
    }
}
