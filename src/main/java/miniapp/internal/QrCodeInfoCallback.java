package miniapp.internal;

import android.text.TextUtils;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the QR short-url lookup: the version info of the app behind the code, whose data also
 * names the app ("appId") and its version type ("type"); it is read like a version-info answer.
 */
public class QrCodeInfoCallback implements SharkRequestManager.ResultCallback<String> {

    private final AppletUpdateHandler handler;
    private final AsyncResult result;

    public QrCodeInfoCallback(AppletUpdateHandler handler, AsyncResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onResponse(NetResponse<String> response) {
        String appId = null;
        int type = 0;
        try {
            JSONObject data = TextUtils.isEmpty(response.body) ? null : new JSONObject(response.body).optJSONObject("data");
            if (data != null) {
                appId = data.optString("appId", null);
                type = data.optInt("type", 0);
            }
        } catch (JSONException e) {
            handler.callbackError(result, -11005, StringUtil.getString(R.string.mini_server_ret_data_parse_error));
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            handler.callbackError(result, -12004, StringUtil.getString(R.string.mini_app_scan_error));
            return;
        }
        new AppletInfoCallback(handler, result, appId, type).onResponse(response);
    }

    @Override
    public void onError(int code, String msg) {
        handler.callbackError(result, code, msg);
    }
}
