// Stand-in for CheckVersionLib's v2 UIActivity (com.github.AlexLiuSheng:CheckVersionLib), which no registry
// serves: the screen the library starts from the application context to show its update dialog; it closes
// with the dialog.
package com.allenliu.versionchecklib.v2.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.function.Function;

public class UIActivity extends Activity {

    /** Set by DownloadBuilder just before it starts this screen: builds the dialog over it. */
    public static Function<Activity, Dialog> pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Function<Activity, Dialog> dialog = pending;
        pending = null;
        if (dialog == null) {
            finish();
            return;
        }
        dialog.apply(this).setOnDismissListener(d -> finish());
    }
}
