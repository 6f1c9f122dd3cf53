/*
 * Declares a binder interface for typed flag lookups. init takes a wrapper object, and each getter
 * takes a flag name, a default value and an int source; any call can throw RemoteException.
 */
package app.gms.flags;

import android.os.IInterface;
import android.os.RemoteException;

public interface FlagProvider extends IInterface {
  void init(com.google.android.gms.dynamic.a wrapper) throws RemoteException;

  boolean getBooleanFlagValue(String name, boolean defaultValue, int source) throws RemoteException;

  int getIntFlagValue(String name, int defaultValue, int source) throws RemoteException;

  long getLongFlagValue(String name, long defaultValue, int source) throws RemoteException;

  String getStringFlagValue(String name, String defaultValue, int source) throws RemoteException;
}
