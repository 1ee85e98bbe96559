/*
 * Turns a Shark result for a Google POI request into a MiniCallback value. Success passes code 0,
 * an empty message and the parsed JSON object. A Shark error or a payload that is not valid JSON
 * passes -10000 with both message and data null.
 */
package miniapp.internal;

import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePoiCallback implements SharkRequestManager.ResultCallback<GooglePoiRequestHelper.GooglePoiData> {
    public final MiniCallback callback;

    public GooglePoiCallback(GooglePoiRequestHelper requestHelper, MiniCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        QMLog.w("GooglePoiRequest", "pull google poi error, error occurs in shark ret=" + code + ", message=" + msg);
        this.callback.value(-10000, null, null);
    }

    @Override
    public void onSuccess(HttpResponse<GooglePoiRequestHelper.GooglePoiData> response) {
        JSONObject json;
        try {
            GooglePoiRequestHelper.GooglePoiData data = response.data;
            // The payload's json string must be a JSON object; a JSON array or plain text throws
            // JSONException and goes to the error path.
            json = new JSONObject(data.json);
            this.callback.value(0, "", json);
        } catch (JSONException e) {
            QMLog.w("GooglePoiRequest", "pull google poi error, error occurs parsing data");
            this.callback.value(-10000, null, null);
        }
    }
}
