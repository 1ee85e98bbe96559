/*
 * Turns a gateway search answer into a list of MiniApp entries for a MiniCallback. onSuccess
 * parses the body text as a SearchResponse, maps each item to a MiniApp and posts the list to the
 * UI thread. An empty body, a parse failure or a missing item list instead goes to
 * SearchErrorReporter with a code and a string resource. onError passes the gateway's code and
 * message straight through.
 */
package miniapp.internal;

import android.text.TextUtils;

import com.tencent.qqmini.R;
import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.MiniEngineType;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.utils.JSONUtil;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.util.ArrayList;

public class ListMiniProgramCallback implements NetworkRequest.RequestCallback<String> {

    public final MiniCallback callback;
    private static final String searchLogTag = "SearchRequest";

    @Override
    public void onError(int errorCode, String message) {
        QMLog.eFormat(searchLogTag, "search, retCode.errorCode={}", errorCode);
        SearchErrorReporter.reportError(this.callback, errorCode, message);
    }

    @Override
    public void onSuccess(NetResponse<String> response) {
        String bodyJson = response.body;
        QMLog.iFormat(searchLogTag, "search, data={}", bodyJson);
        // An empty or null body gets -11003, the same code as a parsed answer that has no items.
        if (TextUtils.isEmpty(bodyJson)) {
            QMLog.eFormat(searchLogTag, "search is empty");
            int errCode = -11003;
            String errMsg = StringUtil.getString(R.string.mini_server_response_null);
            SearchErrorReporter.reportError(this.callback, errCode, errMsg);
            return;
        }
        SearchResponse searchResponse = null;
        // Any exception from the parser ends in -11005 and stops here.
        try {
            searchResponse = JSONUtil.fromJson(bodyJson, SearchResponse.class);
        } catch (Exception e ) {
            QMLog.eFormat(searchLogTag, "fromJson error: {}", e.toString());
            SearchErrorReporter.reportError(this.callback,
                    -11005,
                    StringUtil.getString(R.string.mini_server_ret_data_parse_error));
            return;
        }
        if (null == searchResponse || null == searchResponse.d) {
            QMLog.eFormat(searchLogTag, "search, parse resp error");
            int errCode = -11003;
            String errMsg = StringUtil.getString(R.string.mini_server_response_null);
            SearchErrorReporter.reportError(this.callback, errCode, errMsg);
            return;
        }

        ArrayList<MiniApp> apps = new ArrayList<>();
        // The other MiniApp arguments are fixed (0, "", 0L). An empty item list still reaches the
        // callback as an empty list.
        for (SearchResponse.SearchItem item : searchResponse.d) {
            apps.add(new MiniApp(item.a, 0, "", item.b, item.c, item.d, item.e, 0L, MiniEngineType.MiniApp));
        }
        // Results are posted only when a callback was given, while the error paths hand the
        // callback on even when it is null.
        if (null != this.callback) {
            ThreadManager.getUIHandler().post(new SearchResultRunnable(this.callback, apps));
        }
    }

    public ListMiniProgramCallback(MiniCallback callback) {
        this.callback = callback;
    }
}
