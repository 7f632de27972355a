// Stand-in for the app's native key library com.vn.info.Vp9uDopenSsl (JNI code shipped as a .so
// that can't be had). It holds no key: asking for one throws, so TrStatic.decryptResponse keeps the
// plain text.
package com.vn.info;

import android.content.Context;

public class Vp9uDopenSsl {
    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("native library Vp9uDopenSsl is not available");
    }

    public static String getAesKey(Context context) {
        throw unavailable();
    }

    public static String getAesIv(Context context) {
        throw unavailable();
    }
}
