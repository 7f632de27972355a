// Stand-in for CheckVersionLib's RequestVersionListener (com.github.AlexLiuSheng:CheckVersionLib), which
// no registry serves: gets the server's answer and returns what to show (null: nothing to update).
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
