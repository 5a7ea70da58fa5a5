/*
 * Stores the bound WsyBleOperatorService on a WsyBleEntrance when binding succeeds and clears it
 * when the connection drops. Callers therefore see operatorService as null before binding and
 * after the service disconnects.
 */
package com.veltalix.wsyblelib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public final class OperatorConnection implements ServiceConnection {

    private WsyBleEntrance entrance;

    public OperatorConnection(WsyBleEntrance wsyBleEntrance) {
       entrance = wsyBleEntrance;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {

        Log.i(entrance.logTag, "绑定WsyBleOperatorService成功：" + " onServiceConnected");
        // The cast assumes the binder is the ServiceBinder from WsyBleOperatorService, which works
        // for a service bound in the same process.
        ServiceBinder binder = (ServiceBinder) service;
        entrance.operatorService = binder.service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

        entrance.utility.zeelog(entrance.logTag,"服务断开onServiceDisconnected","e");
        entrance.operatorService = null;
    }
}
