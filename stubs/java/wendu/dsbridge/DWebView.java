// Stand-in for DSBridge (wendu.dsbridge.DWebView): a WebView whose page calls the methods of the
// objects registered with addJavascriptObject through the "_dsbridge" JavaScript entry.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new InnerJavascriptInterface(), "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new InnerJavascriptInterface(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /** The page's dsBridge.call(method, args) arrives here; args is {"data":..,"_dscbstub":..}. */
    public class InnerJavascriptInterface {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                int dot = methodName.lastIndexOf('.');
                Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                Object data = args.opt("data");
                final String cb = args.optString("_dscbstub", null);
                ret.put("code", -1);
                if (target == null) return ret.toString();
                Method method = find(target.getClass(), name, true);
                if (method != null) {
                    Object value = method.invoke(target, data, new CompletionHandler<Object>() {
                        public void complete(Object retValue) { post(cb, retValue); }
                    });
                    ret.put("code", 0).put("data", value);
                } else if ((method = find(target.getClass(), name, false)) != null) {
                    ret.put("code", 0).put("data", method.invoke(target, data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret.toString();
        }
    }

    private static Method find(Class<?> cls, String name, boolean async) {
        try {
            Method m = async ? cls.getMethod(name, Object.class, CompletionHandler.class) : cls.getMethod(name, Object.class);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void post(final String cb, final Object value) {
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // DSBridge hands the callback the value as JSON, so numbers and objects keep their
                // type, and removes the callback from window once completed; this stub always
                // passes String.valueOf(value) as a JavaScript string and leaves the callback in
                // place.
                loadUrl("javascript:" + cb + "(" + JSONObject.quote(String.valueOf(value)) + ");");
            }
        });
    }
}
