// Stand-in for Umeng push's alias tracker (com.umeng.message.UTrack); only its callback is used.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
