/*
 * Wraps an IBinder as a FlagProvider, handing BaseProxy the binder and this interface's descriptor
 * string.
 */
package app.gms.flags;

import android.os.IBinder;

import app.gms.binder.BaseProxy;

public final class FlagProviderProxy extends BaseProxy implements FlagProvider {
  FlagProviderProxy(IBinder binder) {
    super(binder, "com.google.android.gms.flags.IFlagProvider");
  }
}
