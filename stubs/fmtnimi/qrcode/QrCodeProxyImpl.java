// Stand-in of the mini-program SDK's QR-code proxy (outside code not served by Maven): opens the scan page and reads its answer.
package fmtnimi.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tmf.mini.api.bean.MiniStartLinkOptions;
import com.tencent.tmfmini.qrcode.api.QrCodeActivity;
import com.tencent.tmfmini.qrcode.api.ScanResult;
import com.tencent.tmfmini.sdk.BaseTmfMiniSDK;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.proxy.QrCodeProxy;
import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans with QrCodeActivity under request code REQUEST_CODE_SCAN; the first code found is the
 * result, as {"result": code}.
 */
public class QrCodeProxyImpl implements QrCodeProxy {

    public static final int REQUEST_CODE_SCAN = 2021;

    @Override
    public void startScan(Activity activity, Bundle options) {
        Intent intent = new QrCodeActivity.IntentBuilder(activity).getIntent();
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    @Override
    public JSONObject getScanResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_SCAN || data == null) {
            return null;
        }
        data.setExtrasClassLoader(ScanResult.class.getClassLoader());
        ArrayList<ScanResult> results = data.getParcelableArrayListExtra(QrCodeActivity.KEY_RESULT);
        if (results == null || results.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("result", results.get(0).data);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Scans, then starts the mini program that the scanned link names. The host must hand its
     * activity results to the SDK for this (TmfMiniSDK's activity-result listeners).
     */
    @Override
    public void startMiniAppByScan(final Activity activity) {
        AppLoaderFactory.g().addActivityResultListener(new IActivityResultListener() {
            @Override
            public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE_SCAN) {
                    return false;
                }
                AppLoaderFactory.g().removeActivityResultListener(this);
                JSONObject result = getScanResult(requestCode, data);
                String link = result == null ? null : result.optString("result");
                if (!TextUtils.isEmpty(link)) {
                    BaseTmfMiniSDK.startMiniAppByLink(activity, link, new MiniStartLinkOptions());
                }
                return true;
            }
        });
        startScan(activity, null);
    }
}
