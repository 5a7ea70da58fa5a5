// The start command's main (README): starts the stand-in servers, sets api.host and the HTTP proxy
// for the ad hosts, and runs StartRun inside Robolectric.
package com.ixlavik.qukuailian.server;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import com.zj.zjdsp.server.AdServer;

public class Start {
    public static void main(String[] args) throws Exception {
        BackendServer backend = BackendServer.get();
        System.out.println("backend stand-in: " + backend.url());
        System.out.println("ad-server stand-in (HTTP proxy): 127.0.0.1:" + AdServer.start());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
