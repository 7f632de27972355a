/*
 * Hands the application instance to BDAdManagerHolder.init from a static initialize call.
 */
package app.ads;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.mymani.bd.BDAdManagerHolder;

public class BaiduAdInitializer {
    public static void initialize() {
        BDAdManagerHolder.init(MainApplication.instance);
    }
}
