/*
 * Implements the advertising-ID interface on the client side by turning each call into a binder
 * transaction through RemoteProxy. Each method builds a request stamped with the descriptor,
 * transacts with its own code, reads the typed result from the reply, then recycles the reply.
 */
package app.gms.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends RemoteProxy implements AdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean setAdTrackingEnabled(boolean enable) throws RemoteException {
        boolean result;
        Parcel request = newRequestParcel();
        ParcelHelper.writeBoolean(request, enable);
        Parcel reply = transact(2, request);
        result = ParcelHelper.readBoolean(reply);
        // transact has already recycled the request, so only the reply is owned here, and it is
        // released once the result is read.
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        boolean result;
        Parcel request = newRequestParcel();
        Parcel reply = transact(6, request);
        result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel request = newRequestParcel();
        Parcel reply = transact(1, request);
        // Yields null if the service wrote a null string.
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}
