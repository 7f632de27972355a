// Stand-in for SwipeBackLayout's me.imid.swipebacklayout.lib.Utils (library not served by any registry).
package me.imid.swipebacklayout.lib;

import android.app.Activity;

public class Utils {
    public static void convertActivityToTranslucent(Activity activity) {
        // Calls the public Activity.setTranslucent, where the library reaches the hidden
        // convertToTranslucent through reflection.
        activity.setTranslucent(true);
    }
}
