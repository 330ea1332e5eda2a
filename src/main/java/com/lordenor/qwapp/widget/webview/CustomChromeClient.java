/*
 * At construction, collects the matching methods of injectedCls into a table keyed by name and
 * builds a javascript: URL that defines a stub for each method. onProgressChanged loads that URL
 * once per page load. onJsPrompt recognises prompts that the stubs produced, finds the method,
 * converts the JSON arguments to its parameter types and calls it through reflection. The result
 * reaches the page as the string returned by prompt(). An empty string comes back for an unknown
 * method, a null or void result, or any exception.
 */
package com.lordenor.qwapp.widget.webview;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Chrome client that gives the page a JavaScript object (window.&lt;injectedName&gt;) whose functions
 * call the public static methods of injectedCls. Each such method takes the WebView first and then
 * the page's arguments; the call travels through prompt(), which this client answers.
 */
public class CustomChromeClient extends WebChromeClient {
    private final String injectedName;
    /**
     * Keyed by name alone, so only one method of an overloaded name is kept. Which one depends on
     * getDeclaredMethods order, and that order is unspecified.
     */
    private final Map<String, Method> methods = new HashMap<>();
    private final String preloadJs;
    private boolean injected;

    public CustomChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        StringBuilder names = new StringBuilder();
        // getDeclaredMethods covers methods declared by this class itself, not inherited ones.
        for (Method method : injectedCls.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers())
                    && params.length > 0 && params[0] == WebView.class) {
                methods.put(method.getName(), method);
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append('"').append(method.getName()).append('"');
            }
        }
        // For example, a static method a(WebView, String) yields window.<name>.a(x), which prompts
        // {"bridge":"<name>","method":"a","args":[x]} and returns prompt's string.
        preloadJs = "javascript:(function(){"
                + "var o=window." + injectedName + "={};"
                + "[" + names + "].forEach(function(m){o[m]=function(){"
                + "return prompt(JSON.stringify({bridge:'" + injectedName + "',method:m,"
                + "args:Array.prototype.slice.call(arguments)}));};});})()";
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Injected early and once more near the end, as a page load may replace the window object.
        if (newProgress <= 25) {
            // Trace: a load reporting 10, 30, 60, 100 rearms at 10 and injects at 30 only. The
            // next load rearms once it reports 25 or less.
            injected = false;
        } else if (!injected) {
            view.loadUrl(preloadJs);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            // Messages that are not JSON objects, or that name another bridge, fall through to
            // default handling, so the page's own prompt() calls still work.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        if (!injectedName.equals(call.optString("bridge"))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // confirm supplies prompt()'s return value, and returning true marks the prompt as
        // handled.
        result.confirm(invoke(view, call.optString("method"), call.optJSONArray("args")));
        return true;
    }

    private String invoke(WebView view, String name, JSONArray args) {
        Method method = methods.get(name);
        if (method == null) {
            return "";
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        // Slot 0 is always the WebView, so page argument i fills parameter i + 1. Missing
        // arguments become null and take convert's defaults; extra arguments are ignored.
        values[0] = view;
        try {
            for (int i = 1; i < types.length; i++) {
                Object arg = args == null ? null : args.opt(i - 1);
                values[i] = convert(arg, types[i]);
            }
            // The receiver is null because every method in the table is static. Conversion and
            // invocation errors are caught below.
            Object returned = method.invoke(null, values);
            return returned == null ? "" : String.valueOf(returned);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Object convert(Object arg, Class<?> type) {
        // A missing or JSON null value becomes 0, 0L, 0d or false for those primitives, and null
        // for any other type.
        if (arg == null || arg == JSONObject.NULL) {
            if (type == int.class || type == long.class) {
                return type == int.class ? (Object) 0 : (Object) 0L;
            }
            if (type == double.class) {
                return 0d;
            }
            if (type == boolean.class) {
                return false;
            }
            return null;
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are truncated, so 2.9 becomes 2. Strings are parsed, so "12" becomes 12,
            // while "abc" throws and invoke answers "".
            return arg instanceof Number ? ((Number) arg).intValue() : Integer.parseInt(arg.toString());
        }
        if (type == long.class || type == Long.class) {
            return arg instanceof Number ? ((Number) arg).longValue() : Long.parseLong(arg.toString());
        }
        if (type == double.class || type == Double.class) {
            return arg instanceof Number ? ((Number) arg).doubleValue() : Double.parseDouble(arg.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Strings give true only for "true", in any letter case; "1" gives false.
            return arg instanceof Boolean ? arg : Boolean.parseBoolean(arg.toString());
        }
        if (type == String.class) {
            return arg.toString();
        }
        // Other types receive the JSON value as it stands; a type mismatch makes invoke throw and
        // answer "".
        return arg;
    }
}
