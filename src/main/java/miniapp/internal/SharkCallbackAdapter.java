package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells an AsyncResult (if any) whether a gateway request went through: {"retCode": 0}, or the
 * failure's code and message.
 */
public class SharkCallbackAdapter<T> implements SharkRequestManager.ResultCallback<T> {

    private final AsyncResult result;

    public SharkCallbackAdapter(AsyncResult result) {
        this.result = result;
    }

    @Override
    public void onResponse(NetResponse<T> response) {
        if (result == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("retCode", 0);
        } catch (JSONException e) {
            json = null;
        }
        result.onReceiveResult(true, json);
    }

    @Override
    public void onError(int code, String msg) {
        ResponseUtil.notifyFailure(result, code, msg);
    }
}
