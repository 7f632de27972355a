/*
 * Binder interface whose two remote calls return a version number and a wrapped certificate
 * object.
 */
package playservices;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public interface CertDataInterface extends IInterface {

    int getVersion() throws RemoteException;

    ObjectWrapper getCertificate() throws RemoteException;
}
