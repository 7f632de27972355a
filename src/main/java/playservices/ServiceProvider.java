/*
 * Binder interface with one remote call that takes a GetServiceRequest, which may be null,
 * together with a ServiceCallbacks object.
 */
package playservices;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.GetServiceRequest;

public interface ServiceProvider extends IInterface {

    void getService(@NonNull ServiceCallbacks serviceCallbacks, @Nullable GetServiceRequest getServiceRequest) throws RemoteException;
}
