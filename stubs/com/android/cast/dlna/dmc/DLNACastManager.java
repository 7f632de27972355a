// Stand-in for the DLNA-Cast controller (com.android.cast.dlna.dmc.DLNACastManager) and its Cling
// UPnP stack, which no registry serves: there is no UPnP service here, so a search finds no device
// and a cast ends through the cast listener's onFailed.
package com.android.cast.dlna.dmc;

import android.content.Context;
import android.util.Log;

import com.android.cast.dlna.dmc.control.ICastInterface;

import org.fourthline.cling.model.meta.Device;

public class DLNACastManager {
    private static final String TAG = "DLNACastManager";
    private static DLNACastManager instance;

    /** The bound UPnP service; there is none, so it stays null. */
    public Object mDLNACastService;

    private OnDeviceRegistryListener deviceListener;
    private ICastInterface.CastEventListener castListener;

    private DLNACastManager() {
    }

    public static synchronized DLNACastManager getInstance() {
        if (instance == null) {
            instance = new DLNACastManager();
        }
        return instance;
    }

    public void bindCastService(Context context) {
        Log.i(TAG, "no UPnP service to bind");
    }

    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        this.deviceListener = listener;
    }

    public void registerActionCallbacks(ICastInterface.CastEventListener castListener,
            ICastInterface.PlayEventListener playListener, ICastInterface.PauseEventListener pauseListener,
            ICastInterface.StopEventListener stopListener, ICastInterface.SeekToEventListener seekToListener) {
        this.castListener = castListener;
    }

    /** type is the UPnP device type to look for (null for any); no device is ever found. */
    public void search(Object type, int maxSeconds) {
    }

    public void cast(Device<?, ?, ?> device, Object castObject) {
        if (castListener != null) {
            castListener.onFailed("no device");
        }
    }
}
