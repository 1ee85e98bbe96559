/*
 * Turns the gateway's SCGetMiniAppTypeInfo reply into a MiniAppCategory list or an error code for
 * a MiniCallback. SharkRequestManager calls onResponse with a decoded reply or onError with a
 * transport failure. Each path calls the callback at most once, and not at all when the callback
 * is null.
 */
package miniapp.internal;

import Protocol.MMiniApp.MiniAppTypeInfo;
import Protocol.MMiniApp.SCGetMiniAppTypeInfo;

import com.tencent.qqmini.R;
import com.tencent.tmf.mini.api.bean.MiniAppCategory;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the categories request: each first-level type with its second-level names, handed to
 * the callback on the UI thread; failures use the same result-code mapping as the update check.
 */
public class CategoryCallbackAdapter implements SharkRequestManager.ResultCallback<SCGetMiniAppTypeInfo> {

    private static final String TAG = "MiniAppCateRequest";

    private final MiniCallback<List<MiniAppCategory>> callback;

    public CategoryCallbackAdapter(MiniCallback<List<MiniAppCategory>> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(NetResponse<SCGetMiniAppTypeInfo> response) {
        SCGetMiniAppTypeInfo info = response.data;
        // A nonzero result is a server-side failure even though the transport succeeded.
        if (info.result != 0) {
            QMLog.e(TAG, "getAllCategories, result=" + info.result);
            // Two server results get their own client codes: 5001 becomes -11008 and 5002 becomes
            // -11007, each with its own message.
            if (info.result == 5001) {
                CallbackUtil.notifyFailure(callback, -11008, StringUtil.getString(R.string.mini_server_res_litmit));
            } else if (info.result == 5002) {
                CallbackUtil.notifyFailure(callback, -11007, StringUtil.getString(R.string.mini_server_mau_litmit));
            } else {
                // Every other result becomes -11002, and the message ends with the server result
                // in parentheses, e.g. "(7)" for result 7.
                CallbackUtil.notifyFailure(callback, -11002, StringResHelper.appendString(R.string.mini_server_code_error,
                        new StringBuilder(), "(").append(info.result).append(")").toString());
            }
            return;
        }
        // A success that carries no list is reported as failure -11003, not as an empty category
        // list.
        if (info.typeInfoList == null) {
            CallbackUtil.notifyFailure(callback, -11003, StringUtil.getString(R.string.mini_server_response_null));
            return;
        }
        final List<MiniAppCategory> categories = new ArrayList<>();
        for (MiniAppTypeInfo typeInfo : info.typeInfoList) {
            // A type without second-level names gets an empty array, so secondaryCategories is
            // never null.
            String[] names = typeInfo.secondType == null ? new String[0] : typeInfo.secondType.toArray(new String[0]);
            MiniAppCategory category = new MiniAppCategory();
            category.firstCategory = typeInfo.firstType;
            category.secondaryCategories = names;
            categories.add(category);
        }
        // The list is built on the calling thread; only its delivery is posted to the UI thread.
        if (callback != null) {
            ThreadManager.getUIHandler().post(() -> callback.value(0, "", categories));
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The transport's code and message reach the callback unchanged.
        QMLog.e(TAG, "getAllCategories, retCode=" + code + " " + msg);
        CallbackUtil.notifyFailure(callback, code, msg);
    }
}
