/*
 * Hands the application instance to TXAdManagerHolder.init from a static initialize call.
 */
package app.ads;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.mymani.tx.TXAdManagerHolder;

public class TencentAdInitializer {
    public static void initialize() {
        TXAdManagerHolder.init(MainApplication.instance);
    }
}
