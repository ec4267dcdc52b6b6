// Stand-in for DSBridge's DWebView: a WebView whose page calls the @JavascriptInterface methods of the
// objects given to addJavascriptObject, and gets their results back through a callback.
//
// Protocol of this stand-in: the page calls the interface "_dsbridge" as
//     _dsbridge.call(method, JSON.stringify({data: arg, callback: "nameOfWindowFunction"}))
// where method is "name" or "namespace.name" and callback is optional. The shim injected when a page
// has loaded (SHIM) offers it as dsBridge.call(method, arg, callback). The Java method, either
// (Object arg) or (Object arg, CompletionHandler handler), runs on the main thread. With a handler, its
// complete(value) calls window[callback](value) on the page; without one, the method's return value
// (null for void) goes to the callback.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";

    static final String SHIM = "if(!window.dsBridge){window.dsBridge={id:0,call:function(method,arg,callback){"
            + "if(typeof arg=='function'){callback=arg;arg=null;}"
            + "var args={data:arg===undefined?null:arg};"
            + "if(callback){var name='dscb'+(dsBridge.id++);window[name]=callback;args.callback=name;}"
            + "_dsbridge.call(method,JSON.stringify(args));}};}";

    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "_dsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(SHIM, null);
            }
        });
    }

    /**
     * Methods of object become callable from the page as "namespace.method" (just "method" when
     * namespace is null or empty).
     */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * The page's entry (see the protocol above). Returns at once; the method runs on the main thread.
     */
    @JavascriptInterface
    public void call(String method, String argsJson) {
        int dot = method.lastIndexOf('.');
        final Object object = objects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        final Object arg;
        final String callback;
        try {
            JSONObject args = new JSONObject(argsJson);
            arg = args.isNull("data") ? null : args.get("data");
            callback = args.optString("callback", null);
        } catch (JSONException e) {
            Log.w(TAG, "bad arguments for " + method + ": " + argsJson);
            return;
        }
        final Method target = object == null ? null : findMethod(object.getClass(), name);
        if (target == null) {
            Log.w(TAG, "no @JavascriptInterface method " + method);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (target.getParameterTypes().length == 2) {
                        target.invoke(object, arg, new Callback(callback));
                    } else {
                        Object ret = target.invoke(object, arg);
                        if (callback != null) {
                            callPage(callback, ret, true);
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException("calling " + target, e);
                }
            }
        });
    }

    private static Method findMethod(Class<?> cls, String name) {
        for (Method m : cls.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)
                    && types.length >= 1 && types[0] == Object.class
                    && (types.length == 1 || (types.length == 2 && types[1] == CompletionHandler.class))) {
                return m;
            }
        }
        return null;
    }

    /**
     * Calls window[callback](value) on the page (on the main thread), then deletes it if last.
     */
    private void callPage(String callback, Object value, boolean last) {
        String fn = "window[" + JSONObject.quote(callback) + "]";
        String js = fn + "(" + toJs(value) + ");" + (last ? "delete " + fn + ";" : "");
        evaluateJavascript(js, null);
    }

    private static String toJs(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return JSONObject.quote(value.toString());
    }

    private class Callback implements CompletionHandler<Object> {
        private final String callback;

        Callback(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(final Object value, final boolean last) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callPage(callback, value, last);
                }
            });
        }
    }
}
