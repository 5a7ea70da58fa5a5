package com.welvilia.hybrid.jsbridge.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welvilia.hybrid.jsbridge.api.OtherApi;
import com.welvilia.hybrid.jsbridge.api.VariousApi;
import com.welvilia.hybrid.jsbridge.view.IQuickFragment;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The page's way into native code, added to the web view under NAME. A call names a module (an
 * IBridgeImpl registered under its RegisterName) and one of its public static methods
 * m(IQuickFragment, WebView, JSONObject params, Callback), which answers through the Callback.
 */
public class JSBridge {
    public static final String NAME = "QuickBridge";
    /**
     * Static and shared by every bridge; registering a name again replaces the module held under
     * it.
     */
    private static final Map<String, Class<? extends IBridgeImpl>> exposedModules = new HashMap<>();

    static {
        register(OtherApi.RegisterName, OtherApi.class);
        register(VariousApi.RegisterName, VariousApi.class);
    }

    public static void register(String name, Class<? extends IBridgeImpl> module) {
        exposedModules.put(name, module);
    }

    private final IQuickFragment fragment;

    public JSBridge(IQuickFragment fragment) {
        this.fragment = fragment;
    }

    /** Runs the call on the UI thread; an unknown module or method, or bad params, answer a failure. */
    @JavascriptInterface
    public void callNative(final String module, final String method, final String params, String callbackId) {
        // JavascriptInterface methods run on a WebView background thread, so the call itself is
        // posted to the main looper.
        final WebView webView = fragment.getQuickWebView();
        final Callback callback = new Callback(webView, callbackId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call(module, method, params, webView, callback);
            }
        });
    }

    private void call(String module, String method, String params, WebView webView, Callback callback) {
        Class<? extends IBridgeImpl> api = exposedModules.get(module);
        if (api == null) {
            callback.applyFail("module not found: " + module);
            return;
        }
        try {
            // getMethod finds only public methods, including inherited ones, whose parameter types
            // match exactly. A non-static match is treated as not found, since invoke has no
            // receiver.
            Method m = api.getMethod(method, IQuickFragment.class, WebView.class, JSONObject.class, Callback.class);
            if (!Modifier.isStatic(m.getModifiers())) throw new NoSuchMethodException(method);
            // Null or empty params become {}. Malformed JSON throws JSONException, which the last
            // catch answers as a failure.
            m.invoke(null, fragment, webView, new JSONObject(TextUtils.isEmpty(params) ? "{}" : params), callback);
        } catch (NoSuchMethodException e) {
            callback.applyFail("method not found: " + module + "." + method);
        } catch (InvocationTargetException e) {
            // Reports the exception thrown inside the module method, not the reflective wrapper.
            callback.applyFail(String.valueOf(e.getCause()));
        } catch (Exception e) {
            callback.applyFail(String.valueOf(e));
        }
    }
}
