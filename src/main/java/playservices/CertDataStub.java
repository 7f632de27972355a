/*
 * Server-side binder dispatcher for CertDataInterface: subclasses supply getVersion and
 * getCertificate, and zza maps each incoming transaction code to one of them and writes the result
 * into the reply parcel.
 */
package playservices;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;
import com.google.android.gms.dynamic.ObjectWrapper;

public abstract class CertDataStub extends zzb implements CertDataInterface {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                ObjectWrapper certificate = this.getCertificate();
                // The no-exception marker is written before the payload so the calling side reads
                // the status first.
                reply.writeNoException();
                zzc.zzf(reply, certificate);
                break;
            case 2:
                int version = this.getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                break;

            // Unknown codes return false, so the transaction is reported as not handled here.
            default:
                return false;
        }

        return true;
    }
}
