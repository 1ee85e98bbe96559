// Stand-in of the mini-program SDK's service registry (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.ipc;

import android.os.IBinder;
import android.os.RemoteException;

public interface IMiniServiceManager {
    void addService(String name, IBinder service) throws RemoteException;
}
