// Stand-in for CheckVersionLib's ForceUpdateListener (com.github.AlexLiuSheng:CheckVersionLib), which no
// registry serves: told when the user turns down an update that is forced.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
