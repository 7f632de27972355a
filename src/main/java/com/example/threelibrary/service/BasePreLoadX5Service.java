/*
 * Declares a service that cannot be bound, since onBind returns null; otherwise it keeps default
 * Service behavior.
 */
package com.example.threelibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class BasePreLoadX5Service extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
