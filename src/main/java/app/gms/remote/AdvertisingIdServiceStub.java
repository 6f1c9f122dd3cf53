/*
 * Converts an IBinder into an AdvertisingIdService, returning null for a null binder.
 */
package app.gms.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends StubBinder implements AdvertisingIdService {

    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A service object in this same process comes back as is; any other binder is wrapped in a
        // proxy that parcels each call.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (localInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) localInterface;
        }
        return new AdvertisingIdServiceProxy(binder);
    }
}
