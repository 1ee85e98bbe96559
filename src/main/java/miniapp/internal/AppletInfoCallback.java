/*
 * Handles the server reply to an applet version-info request for one appId. It parses the JSON
 * body and reports failures through the shared UpdateResultSender. On success it stores the domain
 * and API configuration, then builds a result for the waiting AsyncResult. The reply is checked in
 * order for an unparsable body, a non-zero return code and a missing data section, and each of
 * these ends the call with an error. Configuration is written to the DomainConfigManager and
 * ApiConfigManager singletons before the result is assembled, so those updates stay in place even
 * if assembly later fails, and transport errors skip all of this.
 */
package miniapp.internal;

import android.text.TextUtils;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.utils.JSONUtil;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.AppMode;
import com.tencent.tmfmini.sdk.launcher.model.FirstPageInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.model.SubPkgInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one request: appId and verType are copied into the result and also key
 * the configuration updates, while handler and result between them receive every outcome.
 */
public class AppletInfoCallback implements SharkRequestManager.ResultCallback<String> {
    public final UpdateResultSender handler;
    public final AsyncResult result;
    public final String appId;
    public final int verType;

    public AppletInfoCallback(UpdateResultSender handler, AsyncResult result, String appId, int verType) {
        this.handler = handler;
        this.result = result;
        this.appId = appId;
        this.verType = verType;
    }

    @Override
    public void onResponse(NetResponse<String> response) {
        String data = response.body;
        // A body that JSONUtil cannot map to VersionInfoResponse yields null here and is reported
        // as an empty server reply with code -11003.
        VersionInfoResponse infoRes = JSONUtil.fromJson(data, VersionInfoResponse.class);
        QMLog.iFormat("MiniAppUpdate", "getAppletInfo, OpenGetMnpVersionInfoRes={}", data);
        if (infoRes == null) {
            QMLog.eFormat("MiniAppUpdate", "getAppletInfo, infoRes is null");
            handler.sendResult(result, -11003,
                    StringUtil.getString(R.string.mini_server_response_null));
            return;
        }
        // Only a return code equal to "0", compared ignoring case, counts as success; any other
        // value, including null, is reported with code -11002.
        if (!"0".equalsIgnoreCase(infoRes.returnCode)) {
            QMLog.eFormat("MiniAppUpdate", "getAppletInfo, returnCode = {} returnMessage = {}", infoRes.returnCode, infoRes.returnMessage);
            StringBuilder msgBuilder = new StringBuilder();
            // The resource text, "(", the return code and ")" are handed to the formatting helpers
            // so that the message passed on carries the server's code.
            String msg = ResourceFormatter.format(R.string.mini_server_code_error, msgBuilder, "(");
            msg = PathJoiner.join(msg, infoRes.returnCode, ")");
            handler.sendResult(result, -11002, msg);
            return;
        }
        // A success code with no data section is treated the same as an unparsable body.
        VersionInfoResponse.VersionData openLoginRes = infoRes.data;
        if (openLoginRes == null) {
            QMLog.eFormat("MiniAppUpdate", "getAppletInfo, openLoginRes.data is null");
            handler.sendResult(result, -11003,
                    StringUtil.getString(R.string.mini_server_response_null));
            return;
        }
        QMLog.iFormat("MiniAppUpdate", "getAppletInfo: {}", JSONUtil.toJson(openLoginRes));
        //1，域名配置
        VersionInfoResponse.DomainInfo domainInfo = openLoginRes.domainConfig;
        DomainConfig entDomainConfig;
        // A domain configuration is built only when the reply lists at least one domain; name,
        // type and version are copied from the section, and each DomainItem becomes a name/value
        // Entry in server order.
        if (domainInfo != null && domainInfo.domains != null && domainInfo.domains.size() != 0) {
            entDomainConfig = new DomainConfig();
            entDomainConfig.name = domainInfo.name;
            entDomainConfig.type = domainInfo.type;
            entDomainConfig.version = domainInfo.version;
            List<VersionInfoResponse.DomainItem> domains = domainInfo.domains;
            if (domains != null && domains.size() > 0) {
                entDomainConfig.domainList = new ArrayList<>();
                for (VersionInfoResponse.DomainItem item : domainInfo.domains) {
                    entDomainConfig.domainList.add(new DomainConfig.Entry(item.name, item.value));
                }
            }
        } else {
            entDomainConfig = null;
        }
        // The manager's entry for this appId is replaced when a configuration was built and
        // removed otherwise, so an empty or absent domain section clears any stored domains for
        // the app.
        if (entDomainConfig != null) {
            DomainConfigManager.getInstance().put(appId, entDomainConfig);
        } else {
            QMLog.iFormat("MiniAppUpdate", "removeEntDomain: {}", appId);
            DomainConfigManager.getInstance().remove(appId);
        }
        //2，保存apis
        if (openLoginRes.apiConfig == null || openLoginRes.apiConfig.apis == null || openLoginRes.apiConfig.apis.size() == 0) {
            // Missing or empty apis clear both the API list and the extra list, even if
            // permissions were sent; otherwise apis and permissions are stored as the two lists.
            ApiConfigManager.getInstance().removeApis(appId);
            ApiConfigManager.getInstance().removeExtraApis(appId);
            QMLog.iFormat("MiniAppUpdate", "removeApis: {}", appId);
        } else {
            ApiConfigManager.getInstance().setApis(appId, openLoginRes.apiConfig.apis);
            ApiConfigManager.getInstance().setExtraApis(appId, openLoginRes.apiConfig.permissions);
        }
        //3,组装返回数据
        JSONObject completeResult = null;
        // Two views of the same app are built: dataJson holds plain fields under fixed keys and
        // appInfo holds a MiniAppInfo object, and both end up in resultJson.
        JSONObject resultJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("appId", appId);
            dataJson.put("appName", openLoginRes.appName);
            dataJson.put("icon", openLoginRes.icon);
            dataJson.put("donwLoadUrl", openLoginRes.downloadUrl);
            dataJson.put("version", openLoginRes.version);
            dataJson.put("versionId", openLoginRes.versionId);
            // The type field takes the requested verType rather than any value from the server,
            // while desc and appMode are always sent empty.
            dataJson.put("type", verType);
            dataJson.put("desc", "");
            JSONObject mainExt = new JSONObject();
            mainExt.put("file_size", openLoginRes.fileSize);
            dataJson.put("mainExt", mainExt);
            dataJson.put("appMode", new JSONObject());

            MiniAppInfo appInfo = new MiniAppInfo();
            appInfo.appId = appId;
            appInfo.engineType = 0;
            appInfo.name = openLoginRes.appName;
            appInfo.iconUrl = openLoginRes.icon;
            appInfo.downloadUrl = openLoginRes.downloadUrl;
            appInfo.fileSize = openLoginRes.fileSize;
            // For verType 1 with an empty server version, the version falls back to the literal
            // "99.99.99"; for any other case the server value is used as is, even when empty, and
            // versionId is stored as md5.
            appInfo.version = verType == 1 && TextUtils.isEmpty(openLoginRes.version) ? "99.99.99" : openLoginRes.version;
            appInfo.md5 = openLoginRes.versionId;
            appInfo.verType = verType;
            appInfo.appMode = new AppMode();
            VersionInfoResponse.FirstPage firstPage = openLoginRes.firstPage;
            // A first page is set only when both pagePath and subPkgName are non-empty; otherwise
            // appInfo.firstPage is left unset.
            if (firstPage != null && !TextUtils.isEmpty(firstPage.pagePath) && !TextUtils.isEmpty(firstPage.subPkgName)) {
                appInfo.firstPage = new FirstPageInfo();
                appInfo.firstPage.pagePath = firstPage.pagePath;
                String subPkgName = firstPage.subPkgName;
                // only a name with a trailing "/" is kept, without the slash
                appInfo.firstPage.subPkgName = subPkgName.endsWith("/") ? SuffixTrimmer.trim(subPkgName, 1, 0) : "";
            }
            List<VersionInfoResponse.SubPkg> subPkgs = openLoginRes.subPkgs;
            // The subpackage list is created only when the reply has at least one entry, and it
            // keeps the server order.
            if (subPkgs != null && subPkgs.size() > 0) {
                appInfo.subpkgs = new ArrayList<>();
                for (VersionInfoResponse.SubPkg subPkg : openLoginRes.subPkgs) {
                    SubPkgInfo subPkgInfo = new SubPkgInfo();
                    // The same trimming rule as the first page applies, so a name with no trailing
                    // "/" becomes an empty string; the boolean independent flag is stored as 1 or
                    // 0.
                    subPkgInfo.subPkgName = subPkg.name.endsWith("/") ? SuffixTrimmer.trim(subPkg.name, 1, 0) : "";
                    subPkgInfo.downloadUrl = subPkg.downloadUrl;
                    subPkgInfo.fileSize = subPkg.fileSize;
                    subPkgInfo.md5 = subPkg.md5;
                    subPkgInfo.independent = subPkg.independent ? 1 : 0;
                    appInfo.subpkgs.add(subPkgInfo);
                }
            }
            // completeResult is set only after every put has succeeded, so a JSONException leaves
            // it null and leads to the -12004 error branch below.
            resultJson.put("mini_app_info_data_json", dataJson);
            resultJson.put("mini_app_info_data", appInfo);
            completeResult = resultJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (completeResult != null) {
            // On success the result goes directly to the AsyncResult with true and is skipped when
            // no AsyncResult was given; the handler is not used on this path.
            if (result != null) {
                result.onReceiveResult(true, completeResult);
            }
        } else {
            QMLog.eFormat("MiniAppUpdate", "createJsonByQrCode null");
            handler.sendResult(result, -12004,
                    StringUtil.getString(R.string.mini_app_scan_error));
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Request-level failures pass the request manager's code and message straight to the
        // sender, with no parsing and no configuration change.
        QMLog.eFormat("MiniAppUpdate", "getAppletInfo, retCode.errorCode={}", code);
        handler.sendResult(result, code, msg);
    }
}
