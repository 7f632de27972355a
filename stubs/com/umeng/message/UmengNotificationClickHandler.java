// Stand-in for Umeng push's notification click handler
// (com.umeng.message.UmengNotificationClickHandler); the stand-in push service shows no
// notifications.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
