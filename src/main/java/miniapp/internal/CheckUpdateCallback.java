/*
 * Turns a check-update RPC response for one app into an AsyncResult outcome. A nonzero server
 * result, a null or empty update list, update type 2 and update type 0 each end in
 * ResponseUtil.notifyFailure with a negative error code, and only update type 1 reports success.
 * On that path it first refreshes the per-app API list and version in ApiConfigManager and the
 * enterprise domain config in DomainConfigManager, then delivers the JSON built by
 * ResponseUtil.buildUpdateResult. Transport errors arrive in onFailure and pass their code and
 * message straight through.
 */
package miniapp.internal;

import Protocol.MMiniApp.APIConf;
import Protocol.MMiniApp.EntDomain;
import Protocol.MMiniApp.MiniAppUpdateInfo;
import Protocol.MMiniApp.SCCheckUpdate;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckUpdateCallback implements RpcRequest.RequestCallback<SCCheckUpdate> {
    public final AsyncResult asyncResult;
    public final String appId;

    public CheckUpdateCallback(String appId, AsyncResult asyncResult) {
        this.appId = appId;
        this.asyncResult = asyncResult;
    }

    @Override
    public void onSuccess(NetResponse<SCCheckUpdate> netResponse) {
        int errorCode;
        String errorMsg;
        SCCheckUpdate checkUpdate = netResponse.data;
        // The logged retCode and dataRetCode are literal zeros; the server status that is actually
        // checked is checkUpdate.result.
        QMLogHelper.appendAndLog(StringBuilderFactory.create("parseCheckUpdate, cmdId =").append(netResponse.cmdId).append(" retCode=").append(0).append(" dataRetCode="), 0, "MiniAppInfoRequestRPC");
        String appId = this.appId;
        AsyncResult asyncResult = this.asyncResult;
        if (checkUpdate.result != 0) {
            QMLog.e("MiniAppInfoRequestRPC", StringBuilderFactory.create("parseCheckUpdate, error occurs, scCheckUpdate.result=").append(checkUpdate.result).toString());
            int result = checkUpdate.result;
            // Quota results get their own codes: 5001 gives -11008 with the mini_server_res_litmit
            // text, and 5002 gives -11007 with the mini_server_mau_litmit text. Any other nonzero
            // result, such as 7, gives -11002 with the code-error text followed by "(7)".
            if (result == 5001) {
                errorMsg = StringUtil.getString(R.string.mini_server_res_litmit);
                errorCode = -11008;
            } else if (result == 5002) {
                errorMsg = StringUtil.getString(R.string.mini_server_mau_litmit);
                errorCode = -11007;
            } else {
                StringBuilder builder = new StringBuilder();
                errorMsg = StringResHelper.appendString(R.string.mini_server_code_error, builder, "(").append(checkUpdate.result).append(")").toString();
                errorCode = -11002;
            }
            ResponseUtil.notifyFailure(asyncResult, errorCode, errorMsg);
            return;
        }
        ArrayList<MiniAppUpdateInfo> updateList = checkUpdate.updateList;
        // A null list is treated as an empty response (-11003). An empty list means the app is
        // unavailable and reuses the take-off code -11006.
        if (updateList == null) {
            QMLog.e("MiniAppInfoRequestRPC", "parseCheckUpdate, error occurs, scCheckUpdate.updateList is null");
            ResponseUtil.notifyFailure(asyncResult, -11003, StringUtil.getString(R.string.mini_server_response_null));
        } else if (updateList.size() == 0) {
            QMLog.i("MiniAppInfoRequestRPC", "parseCheckUpdate, scCheckUpdate.updateList.size()=0, app undercarriage or not exist");
            ResponseUtil.notifyFailure(asyncResult, -11006, StringUtil.getString(R.string.mini_server_take_off));
        } else {
            QMLog.i("MiniAppInfoRequestRPC", "parseCheckUpdate, scCheckUpdate=" + checkUpdate);
            // Only the first entry is read, and any further entries are ignored.
            MiniAppUpdateInfo miniAppUpdateInfo = checkUpdate.updateList.get(0);
            int updateType = miniAppUpdateInfo.updateType;
            if (updateType == 2) {
                ResponseUtil.notifyFailure(asyncResult, -11006, StringUtil.getString(R.string.mini_server_take_off));
                return;
            } else if (updateType == 1) {
                APIConf apiConf = miniAppUpdateInfo.apiConf;
                // A missing apiConf leaves any API list and version already stored for this app
                // untouched. Only a present config with a null or empty list clears them.
                if (apiConf == null) {
                    QMLog.w("MiniAppInfoRequestRPC", "appUpdateInfo.apiConf is null: " + appId);
                } else {
                    boolean emptyApiList = false;
                    ArrayList<String> apiList = apiConf.apiList;
                    if (apiList == null || apiList.size() == 0) {
                        emptyApiList = true;
                    }
                    if (emptyApiList) {
                        // These entries are keyed by the appId carried in the response, while the
                        // domain config below is keyed by the requested appId.
                        ApiConfigManager.getInstance().removeApiList(miniAppUpdateInfo.appId);
                        ApiConfigManager.getInstance().removeVersion(miniAppUpdateInfo.appId);
                    } else {
                        ApiConfigManager.getInstance().putApiList(miniAppUpdateInfo.appId, miniAppUpdateInfo.apiConf.apiList);
                        ApiConfigManager.getInstance().putVersion(miniAppUpdateInfo.appId, miniAppUpdateInfo.apiConf.version);
                    }
                }
                ArrayList<EntDomain> domainList = miniAppUpdateInfo.domainList;
                // A null domain list removes the stored enterprise domain config instead of
                // keeping the old one.
                if (domainList != null) {
                    DomainConfigManager.getInstance().putEntDomain(appId, ResponseUtil.toEntDomainConfig(domainList));
                } else {
                    QMLog.iFormat("MiniAppInfoRequestRPC", "removeEntDomain: {}", new Object[]{appId});
                    DomainConfigManager.getInstance().removeEntDomain(appId);
                }
                JSONObject resultJson = ResponseUtil.buildUpdateResult(miniAppUpdateInfo, null, 0);
                // With no AsyncResult the config updates above still take effect, and only the
                // delivery is skipped.
                if (asyncResult != null) {
                    asyncResult.onReceiveResult(true, resultJson);
                    return;
                }
                return;
            } else if (updateType == 0) {
                MiniAppLog.logConcat("no update=", appId, "MiniAppInfoRequestRPC");
                ResponseUtil.notifyFailure(asyncResult, -11004, StringUtil.getString(R.string.mini_server_update_type_error));
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // onFailure passes the network code and message through unchanged.
        QMLog.e("MiniAppInfoRequestRPC", "parseCheckUpdate, network error, retCode=" + code + " message=" + msg);
        ResponseUtil.notifyFailure(this.asyncResult, code, msg);
    }
}
