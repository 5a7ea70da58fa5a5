/*
 * Hands a WsyBleOperatorService reference to a binding client so it can use that object directly.
 */
package com.veltalix.wsyblelib;

import android.os.Binder;

public final class ServiceBinder extends Binder {

    final WsyBleOperatorService service;

    public ServiceBinder(WsyBleOperatorService operatorService) {
        service = operatorService;
    }


}
