// Stand-in for xUtils3's HttpTask (the zj.xuitls fork, not served here): one request over
// HttpURLConnection on a background thread (query string, form body, retries on I/O errors, file
// download with progress); every callback runs on the main thread.
package zj.xuitls.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zj.xuitls.common.Callback;
import zj.xuitls.ex.HttpException;

public final class HttpTask<T> implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "xuitls-http");
        thread.setDaemon(true);
        return thread;
    });
    private final HttpMethod method;
    private final RequestParams params;
    private final Callback.CommonCallback<T> callback;
    private final Callback.ProgressCallback<T> progress;

    /** A non-null progress callback makes this a download to the params' save file path. */
    public HttpTask(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback, Callback.ProgressCallback<T> progress) {
        this.method = method;
        this.params = params;
        this.callback = callback;
        this.progress = progress;
    }

    public void start() {
        if (progress != null) {
            post(progress::onWaiting);
        }
        EXECUTOR.execute(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (progress != null) {
            post(progress::onStarted);
        }
        Object result = null;
        Throwable error = null;
        for (int attempt = 0; ; attempt++) {
            try {
                result = progress != null ? download() : new String(read(connect()), StandardCharsets.UTF_8);
                error = null;
                break;
            } catch (HttpException | FileNotFoundException | UnknownHostException e) {
                error = e;
                break;
            } catch (IOException e) {
                error = e;
                // xUtils retries only GET requests; this stub retries a POST too, up to
                // maxRetryCount more times after the first I/O error.
                if (attempt >= params.maxRetryCount) {
                    break;
                }
            } catch (RuntimeException e) {
                error = e;
                break;
            }
        }
        final Object value = result;
        final Throwable failure = error;
        post(() -> {
            try {
                if (failure != null) {
                    callback.onError(failure, false);
                } else {
                    try {
                        callback.onSuccess((T) value);
                    } catch (Throwable t) {
                        callback.onError(t, true);
                    }
                }
            } finally {
                callback.onFinished();
            }
        });
    }

    private HttpURLConnection connect() throws IOException {
        String url = params.uri;
        if (!params.queryParams.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encode(params.queryParams);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method.name());
        if (method == HttpMethod.POST) {
            byte[] body = encode(params.bodyParams).getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        if (code >= 300) {
            InputStream errorStream = connection.getErrorStream();
            String message = errorStream == null ? connection.getResponseMessage()
                    : new String(read(connection, errorStream), StandardCharsets.UTF_8);
            throw new HttpException(code, message);
        }
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        return read(connection, connection.getInputStream());
    }

    private static byte[] read(HttpURLConnection connection, InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        return out.toByteArray();
    }

    private File download() throws IOException {
        HttpURLConnection connection = connect();
        File target = new File(params.saveFilePath);
        File temp = new File(params.saveFilePath + ".tmp");
        long total = connection.getContentLengthLong();
        long current = 0;
        long reported = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                // xUtils spaces onLoading calls by time; this stub reports after every 64 KiB
                // read, plus once at the end.
                if (current - reported >= 65536) {
                    reported = current;
                    loading(total, current);
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        loading(total, current);
        File result = target;
        String name = params.autoRename ? fileName(connection.getHeaderField("Content-Disposition")) : null;
        if (name != null) {
            result = new File(target.getParentFile(), name);
            while (result.exists()) {
                result = new File(target.getParentFile(), System.currentTimeMillis() + name);
            }
        }
        result.delete();
        if (!temp.renameTo(result)) {
            throw new IOException("cannot move the download to " + result);
        }
        return result;
    }

    private void loading(final long total, final long current) {
        post(() -> progress.onLoading(total, current, true));
    }

    private static String fileName(String disposition) {
        int start = disposition == null ? -1 : disposition.indexOf("filename=");
        if (start < 0) {
            return null;
        }
        String name = new File(disposition.substring(start + 9).split(";")[0].replace("\"", "").trim()).getName();
        return name.isEmpty() ? null : name;
    }

    private static String encode(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
