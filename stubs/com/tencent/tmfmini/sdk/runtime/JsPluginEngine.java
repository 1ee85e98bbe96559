// Stand-in of the mini-program SDK's JS API dispatcher (outside code not served by Maven): hands a page's JS calls to the registered plugins.
package com.tencent.tmfmini.sdk.runtime;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.core.ScopeRegistry;
import com.tencent.tmfmini.sdk.launcher.core.IJsService;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * One per running app. An event goes to the plugin class that the EVENT_HANDLERS registries name
 * for it; the plugin is created on first use and given the app's context, then its @JsEvent method
 * for the event is called with a RequestEvent. The answer reaches the page through the JS service,
 * and is returned when it is given during the call (a synchronous API's answer is what its method
 * returns); a later answer only reaches the JS service.
 */
public class JsPluginEngine {

    private static final String TAG = "JsPluginEngine";
    private static volatile Map<Object, Object> handlers;

    private final IMiniAppContext miniAppContext;
    private final Map<Class<?>, BaseJsPlugin> plugins = new HashMap<>();

    public JsPluginEngine(IMiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    public String handleNativeRequest(String event, String jsonParams, final IJsService jsService, int callbackId, int webViewId) {
        final String[] answer = new String[1];
        IJsService service = (id, result) -> {
            answer[0] = result;
            if (jsService != null) {
                jsService.evaluateCallbackJs(id, result);
            }
        };
        RequestEvent request = new RequestEvent(event, jsonParams, service, callbackId, webViewId);
        if (handlers == null) {
            handlers = ScopeRegistry.eventHandlers();
        }
        Object type = handlers.get(event);
        if (!(type instanceof Class)) {
            QMLog.w(TAG, "no plugin for " + event);
            return request.fail("not supported");
        }
        try {
            BaseJsPlugin plugin = plugin((Class<?>) type);
            Method method = method(plugin.getClass(), event);
            if (method == null) {
                return request.fail("not supported");
            }
            Object result = method.invoke(plugin, request);
            if (result instanceof String) {
                return (String) result;
            }
            return answer[0] != null ? answer[0] : "";
        } catch (InvocationTargetException e) {
            QMLog.e(TAG, "plugin failed on " + event, e.getCause());
            return request.fail(String.valueOf(e.getCause()));
        } catch (Exception e) {
            QMLog.e(TAG, "cannot call plugin for " + event, e);
            return request.fail(e.toString());
        }
    }

    public synchronized void onDestroy() {
        for (BaseJsPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
    }

    private synchronized BaseJsPlugin plugin(Class<?> type) throws Exception {
        BaseJsPlugin plugin = plugins.get(type);
        if (plugin == null) {
            java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            plugin = (BaseJsPlugin) ctor.newInstance();
            plugin.onCreate(miniAppContext);
            plugins.put(type, plugin);
        }
        return plugin;
    }

    private static Method method(Class<?> type, String event) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                JsEvent jsEvent = method.getAnnotation(JsEvent.class);
                if (jsEvent == null) {
                    continue;
                }
                for (String name : jsEvent.value()) {
                    if (name.equals(event)) {
                        method.setAccessible(true);
                        return method;
                    }
                }
            }
        }
        return null;
    }
}
