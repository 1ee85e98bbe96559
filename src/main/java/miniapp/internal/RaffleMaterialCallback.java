/*
 * Handles the async raffle material response: parses the JSON string stored under
 * "key_result_data", copies image URLs and ids into the owning RaffleManager, and caches them in
 * the raffle SharedPreferences. onSuccess runs before the cache write; onFail runs when the
 * request failed or the payload did not parse. The cache is written only on success.
 */
package miniapp.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RaffleMaterialCallback implements AsyncResult {
    public final RaffleManager owner;
    public final Context context;
    public final RaffleManager.RaffleResultCallback callback;

    public RaffleMaterialCallback(RaffleManager raffleManager, RaffleManager.RaffleResultCallback raffleResultCallback, Context context) {
        this.owner = raffleManager;
        this.callback = raffleResultCallback;
        this.context = context;
    }


    @Override
    public void onReceiveResult(boolean success, JSONObject result) {
        boolean isSuccess;
        if (success) {
            RaffleManager instance = owner;
            QMLog.d("hz", "getMaterialUrl jsonObject: " + result.toString());

            try {
                // getString throws JSONException when the key is missing, and the JSONObject
                // constructor throws on malformed text. Both happen before any field is assigned,
                // so a parse failure leaves the manager's previous values untouched.
                String resultData = result.getString("key_result_data");
                JSONObject jsonData = new JSONObject(resultData);
                // optString yields an empty string and optInt yields 0 for absent fields, so
                // missing entries do not make the load fail.
                instance.prizeUrl = jsonData.optString("raffleImg");
                instance.receiveUrl = jsonData.optString("openedPackImg");
                instance.goBackMainButtonUrl = jsonData.optString("backBtn");
                instance.failUrl = jsonData.optString("shareImg");
                instance.shareButtonUrl = jsonData.optString("shareBtn");
                instance.wishingImgUrl = jsonData.optString("wishingImg");
                instance.watchAdButtonUrl = jsonData.optString("watchAdBtn");
                instance.promotionId = jsonData.optInt("promotion_id");
                instance.activeId = jsonData.optInt("active_id");
                instance.materialLoaded = true;
            } catch (JSONException e) {
                QMLog.e("hz", "getMaterialUrl JSONException", e);
                instance.materialLoaded = false;

            }
            // On a successful request the outcome depends only on whether parsing completed.
            isSuccess = instance.materialLoaded;
        } else {
            isSuccess = false;
        }
        if (isSuccess) {
            callback.onSuccess();
            writeToSp(context);
        } else {
            callback.onFail();
        }
    }
    /**
     * Caches the manager's current material fields plus the current wall-clock time in
     * milliseconds. A null preferences object or any exception is only logged. apply writes
     * asynchronously and reports no result.
     */
    void writeToSp(Context context) {
        // 保存素材配置到sp
        try {
            SharedPreferences sp = RaffleManager.getRafflePreferences(context);
            if (sp == null) {
                QMLog.e("hz", "writeToSp SharedPreferences is null");
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("prizeUrl", owner.prizeUrl);
                editor.putString("receiveUrl", owner.receiveUrl);
                editor.putString("goBackMainButtonUrl", owner.goBackMainButtonUrl);
                editor.putString("failUrl", owner.failUrl);
                editor.putString("shareButtonUrl", owner.shareButtonUrl);
                editor.putString("wishingImgUrl", owner.wishingImgUrl);
                editor.putString("watchAdButtonUrl",owner.watchAdButtonUrl);
                editor.putInt("promotionId", owner.promotionId);
                editor.putInt("activeId", owner.activeId);
                editor.putLong("updateTime", System.currentTimeMillis());
                editor.apply();

            }
        } catch (Exception e) {
            QMLog.e("hz", "saveGetGameRaffleMaterialResult Exception", e);
        }
    }

}
