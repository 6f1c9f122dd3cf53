/*
 * Base for binder client proxies. It holds the remote binder and its descriptor, builds request
 * parcels stamped with that descriptor, and runs synchronous transactions that rethrow remote
 * exceptions.
 */
package app.gms.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(interfaceDescriptor);
        return parcel;
    }

    private final String interfaceDescriptor;
    private final IBinder remoteBinder;

    protected RemoteProxy(IBinder binder, String descriptor) {
        remoteBinder = binder;
        interfaceDescriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remoteBinder;
    }

    protected final Parcel transact(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remoteBinder.transact(code, parcel, reply, 0);
            // Rethrows any exception the remote side wrote into the reply. The request is recycled
            // in every case and the reply too on failure, so on return the caller owns only the
            // reply.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

}
