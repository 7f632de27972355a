// Stand-in for DLNA-Cast's control callbacks (com.android.cast.dlna.dmc.control.ICastInterface).
package com.android.cast.dlna.dmc.control;

public interface ICastInterface {
    interface EventListener<T> {
        void onSuccess(T result);

        void onFailed(String errMsg);
    }

    interface CastEventListener extends EventListener<String> {
    }

    interface PlayEventListener extends EventListener<Void> {
    }

    interface PauseEventListener extends EventListener<Void> {
    }

    interface StopEventListener extends EventListener<Void> {
    }

    interface SeekToEventListener extends EventListener<Long> {
    }
}
