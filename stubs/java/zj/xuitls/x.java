// Stand-in for xUtils3's entry point `x` (the zj.xuitls fork, not served here): keeps the
// Application, hands out the HTTP manager and opens databases.
package zj.xuitls;

import android.app.Application;

import zj.xuitls.ex.DbException;

public final class x {
    private static Application app;
    private static HttpManager httpManager;

    private x() {
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) throws DbException {
        if (app == null) {
            throw new DbException("x.Ext.init was not called");
        }
        // Opens anew each call; xUtils3 reuses one per DaoConfig.
        return new DbManager(app, daoConfig);
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
