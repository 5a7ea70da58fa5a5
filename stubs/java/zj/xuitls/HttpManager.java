// Stand-in for xUtils3's HttpManager (the zj.xuitls fork, not served here): runs requests on a
// background thread and calls back on the main thread.
package zj.xuitls;

import java.io.File;

import zj.xuitls.common.Callback;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.HttpTask;
import zj.xuitls.http.RequestParams;

public final class HttpManager {

    HttpManager() {
    }

    /** The reply body as a UTF-8 string. */
    public void request(HttpMethod method, RequestParams params, Callback.CommonCallback<String> callback) {
        // Gives back nothing, where xUtils3 returns a Callback.Cancelable.
        new HttpTask<>(method, params, callback, null).start();
    }

    /** GET saved to the params' save file path, with progress. */
    public void get(RequestParams params, Callback.ProgressCallback<File> callback) {
        new HttpTask<>(HttpMethod.GET, params, callback, callback).start();
    }
}
