/*
 * Hands the application instance to TTAdManagerHolder.init from a static initialize call.
 */
package app.ads;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.mymani.tt.TTAdManagerHolder;

public class ToutiaoAdInitializer {
    public static void initialize() {
        TTAdManagerHolder.init(MainApplication.instance);
    }
}
