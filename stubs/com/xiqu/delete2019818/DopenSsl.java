// Stand-in for the app's native key library com.xiqu.delete2019818.DopenSsl (JNI code shipped as a
// .so that can't be had). It holds no key and decodes nothing. Asking for the key throws, so the
// callers take their own fallback (TrStatic.decryptResponse and decryptIfNeeded keep the plain
// text); the byte decoders hand back nothing decoded.
package com.xiqu.delete2019818;

import android.content.Context;

public class DopenSsl {
    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("native library DopenSsl is not available");
    }

    public static String getAesKey(Context context) {
        throw unavailable();
    }

    public static String getAesIv(Context context) {
        throw unavailable();
    }

    /** Decodes nothing: returns no bytes. */
    public static byte[] commenDecodeByAES(Context context, byte[] data) {
        return new byte[0];
    }

    /** Decodes nothing: returns the data as given. */
    public static byte[] decodeByAES(byte[] key, byte[] iv, byte[] data) {
        return data;
    }
}
