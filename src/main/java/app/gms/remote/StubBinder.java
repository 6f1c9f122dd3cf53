/*
 * A local Binder that serves as its own IInterface, so asBinder returns this object.
 */
package app.gms.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class StubBinder extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
