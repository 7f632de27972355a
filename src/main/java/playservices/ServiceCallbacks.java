/*
 * Binder callback interface through which a service reports back to a client: each of its three
 * methods carries a result code together with a binder, a bundle or both.
 */
package playservices;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.zzj;

public interface ServiceCallbacks extends IInterface {
    void onPostInitComplete(int resultCode, IBinder iBinder, zzj zzjVar) throws RemoteException;

    void onPostInitWithBundle(int resultCode, @NonNull Bundle bundle) throws RemoteException;

    void onServiceConnected(int resultCode, @NonNull IBinder iBinder, @NonNull Bundle bundle) throws RemoteException;
}
