/*
 * Declares the operations of a handler for embedded widget actions, on top of
 * EmbeddedWidgetCallback. Most calls take an action name, a JSON parameter object and an int
 * needSystemResp. Others set the JS service, apply configuration or state, bind an
 * EmbeddedWidgetWrapper, dispatch keyed events with a response id, and release the handler.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.IJsService;
import com.tencent.tmfmini.sdk.launcher.web.webview.embed.EmbeddedWidgetWrapper;

import org.json.JSONObject;

public interface WidgetJsHandler extends EmbeddedWidgetCallback {

    void setJsService(JSONObject param, IJsService jsService);

    boolean canHandle(String action, JSONObject param, int needSystemResp);

    String invokeSync(String action, JSONObject param, int needSystemResp);

    String getResult(String action, JSONObject param, int needSystemResp);

    void invokeAsync(String action, JSONObject param, int needSystemResp);

    void onCallbackResult(String action, JSONObject param, int needSystemResp);

    boolean isSupported(String action, JSONObject param, int needSystemResp);

    void handleConfig(JSONObject param);

    void updateState(JSONObject param);

    void bindWidget(EmbeddedWidgetWrapper wrapper);

    void dispatchEvent(String key, JSONObject param, int respId);

    void release();
}
