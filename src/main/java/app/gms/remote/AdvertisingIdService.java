/*
 * Declares the advertising-ID binder calls: read the ID, ask whether ad tracking is limited, and
 * set tracking enabled.
 */
package app.gms.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean setAdTrackingEnabled(boolean enabled) throws RemoteException;

    boolean isAdTrackingLimited() throws RemoteException;

    String getId() throws RemoteException;
}
