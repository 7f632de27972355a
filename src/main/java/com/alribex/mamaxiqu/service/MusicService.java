/*
 * Adds call-state listening around the base music service's lifetime. After the base onCreate it
 * registers the inherited phoneStateListener for call-state changes, and before the base onDestroy
 * it switches the listener to LISTEN_NONE, so the listener does not outlive the service.
 */
package com.alribex.mamaxiqu.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.threelibrary.service.BaseMusicService;

/**
 * The app's music service (TrStatic.musicService names it): the playlist player of
 * BaseMusicService, which also pauses for a phone call through its phoneStateListener.
 */
public class MusicService extends BaseMusicService {

    @Override
    public void onCreate() {
        super.onCreate();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // getSystemService can return null; in that case calls are not watched and playback is
            // not paused for them.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }
}
