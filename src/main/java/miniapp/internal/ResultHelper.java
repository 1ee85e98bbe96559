package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the answers of the launch-another-app API for the running mini program.
 */
public class ResultHelper {

    public MiniAppInfo mMiniAppInfo;

    public ResultHelper(MiniAppInfo miniAppInfo) {
        mMiniAppInfo = miniAppInfo;
    }

    /**
     * {"errCode": code}: 0 launched, -1 nothing to launch, 1 cancelled by the user.
     */
    public JSONObject createResultJson(int code) {
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", code);
        } catch (JSONException e) {
            // an int always fits
        }
        return result;
    }
}
