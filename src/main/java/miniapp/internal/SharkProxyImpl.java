/*
 * Builds and sends the mini-app platform's network requests through SharkRequestManager, and hands
 * each reply to a callback object that finishes the work. Each public method takes one of two
 * paths depending on BuildConfig.IS_TCMPP: a JCE request with a numeric command id and a typed
 * response object, or an HTTP-style SharkHttpRequest named by an API string with cookies, headers
 * and query values. Update checks, app-info, QR-code and login replies go to callbacks that share
 * the helper fields below. Report methods need no reply; they build an Event with a timestamp in
 * seconds and a JSON props object and pass both to MiniAppReporter.
 */
package miniapp.internal;

import Protocol.MAppConf.CSReqAppConf;
import Protocol.MAppConf.CSReqAppConfInfo;
import Protocol.MAppConf.SCReqAppConf;
import Protocol.MEventReport.Event;
import Protocol.MMiniApp.CSCheckUpdate;
import Protocol.MMiniApp.CSGetMiniAppTypeInfo;
import Protocol.MMiniApp.CSGetMiniAppVersionInfo;
import Protocol.MMiniApp.CSQueryMiniApp;
import Protocol.MMiniApp.LocalDomain;
import Protocol.MMiniApp.LocalMiniApp;
import Protocol.MMiniApp.SCCheckUpdate;
import Protocol.MMiniApp.SCGetMiniAppTypeInfo;
import Protocol.MMiniApp.SCGetMiniAppVersionInfo;
import Protocol.MMiniApp.SCQueryMiniApp;
import Protocol.MShark.SashimiHeader;
import Protocol.TCMPPServer.CSCheckDomain;
import Protocol.TCMPPServer.SCCheckDomain;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmini.R;
import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.MiniAppCategory;
import com.tencent.tmf.mini.api.bean.MiniEngineType;
import com.tencent.tmf.mini.api.bean.SearchOptions;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmf.shark.api.SharkHttpEntity;
import com.tencent.tmfmini.sdk.BuildConfig;
import com.tencent.tmfmini.sdk.annotation.ProxyService;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.JSONUtil;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.MiniSDKImpl;
import com.tencent.tmfmini.sdk.launcher.check.DepsCheck;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.SharkProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Shark 网络请求代理实现
@ProxyService(proxy = SharkProxy.class)
public class SharkProxyImpl implements SharkProxy {
    /**
     * Helper instances held for the life of this proxy: miniAppHelper goes to the update, app-info
     * and QR-code callbacks and also raises early errors directly, loginHelper serves login,
     * googlePoiHelper serves place search.
     */
    public final AppletUpdateHandler miniAppHelper = new AppletUpdateHandler();
    public final LoginRequestHelper loginHelper = new LoginRequestHelper();
    public final GooglePoiRequestHelper googlePoiHelper = new GooglePoiRequestHelper();

    // 检查小程序更新
    // appId: 小程序id
    // path: 小程序首页
    // requestType: 检查类型
    // result: 异步回调
    @Override
    public void checkMiniAppUpdate(String appId, String path, boolean requestType,
            AsyncResult result) {

        // Both branches send command 3420 with a 60000 timeout argument, but only this one sets
        // requestType, and only the other one sends api version and domain info.
        if(BuildConfig.IS_TCMPP){
            ArrayList<LocalMiniApp> localMiniApps = new ArrayList<>();
            LocalMiniApp localMiniApp = new LocalMiniApp();
            localMiniApp.appId = appId;
            // The version is always sent as "0.0.0" in both branches, so the request carries no
            // local package version.
            localMiniApp.version = "0.0.0";
            if (!TextUtils.isEmpty(path)) {
                // Only the part before the first "?" is kept, and a trailing ".html" is handed to
                // PathUtil.dropLast with 5, its length; for example "pages/index.html?id=1" is
                // reduced from "pages/index.html".
                String firstPath = path.split("\\?")[0];
                localMiniApp.firstPath = firstPath.endsWith(".html") ? PathUtil.dropLast(firstPath, 5, 0) : firstPath;
            }
            localMiniApps.add(localMiniApp);

            CSCheckUpdate req = new CSCheckUpdate();
            req.localMiniAppList = localMiniApps;
            req.requestType = requestType ? 1 : 0;
            QMLog.i("MiniAppInfoRequestRPC", "checkUpdate, csCheckUpdate = " + req);
            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3420, req, null);
            // CheckUpdateCallback gets only appId and the caller's result; no api version is
            // tracked on this path.
            SharkRequestManager.getInstance().send(
                    new SharkRequest(3420, req, new SCCheckUpdate(), 0, 60000,new SharkExtra()), new CheckUpdateCallback(appId, result));
        }else{
            ArrayList<LocalMiniApp> localMiniApps = new ArrayList<>();
            LocalMiniApp localMiniApp = new LocalMiniApp();
            localMiniApp.appId = appId;
            localMiniApp.version = "0.0.0";
            // 读取本地记录的 api 版本
            SharedPreferences preferences = MiniSpStore.getInstance().preferences;
            // The stored api version is read as a long under a key joined from appId and
            // "_ap_ver"; with no preferences or an empty key it stays 0.
            String apiVersionKey = KeyUtil.join(appId, "_ap_ver");
            long apiVersion = 0L;
            if (preferences != null && !TextUtils.isEmpty(apiVersionKey)) {
                apiVersion = preferences.getLong(apiVersionKey, 0L);
            }
            localMiniApp.apiVersion = apiVersion;
            if (!TextUtils.isEmpty(path)) {
                String firstPath = path.split("\\?")[0];
                localMiniApp.firstPath = firstPath.endsWith(".html") ? PathUtil.dropLast(firstPath, 5, 0) : firstPath;
            }
            localMiniApps.add(localMiniApp);

            ArrayList<LocalDomain> localDomains = new ArrayList<>();
            // At most one LocalDomain is sent; when DomainConfigStore has nothing for this appId
            // the list goes out empty rather than null.
            DomainConfig domainConfig = DomainConfigStore.getInstance().get(appId);
            if (domainConfig != null) {
                LocalDomain localDomain = new LocalDomain();
                localDomain.entId = domainConfig.entId;
                localDomain.version = domainConfig.version;
                localDomains.add(localDomain);
            }

            CSCheckUpdate req = new CSCheckUpdate();
            req.localMiniAppList = localMiniApps;
            req.localDomainList = localDomains;
            QMLog.i("MiniAppUpdate", StringBuilderUtil.create("checkUpdate, csCheckUpdate = ").append(req.toString()).toString());
            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3420, req, null);
            // The api version read above is passed to AppletUpdateCallback along with the shared
            // miniAppHelper, so the reply handling can compare against what was sent.
            SharkRequestManager.getInstance().send(
                    new SharkRequest(3420, req, new SCCheckUpdate(), 0, 60000,new SharkExtra()), new AppletUpdateCallback(miniAppHelper, appId, apiVersion, result));
        }

    }

    /**
     * Asks the server for mini-app categories with command 3435 and lets CategoryCallbackAdapter
     * deliver the list to the callback.
     */
    @Override
    public void getAllCategories(boolean containsEmptyCate, MiniEngineType engineType, MiniCallback<List<MiniAppCategory>> callback) {
        CSGetMiniAppTypeInfo req = new CSGetMiniAppTypeInfo();
        // The server flag is the inverse of the caller's: containsEmptyCate true sends
        // existMnpOnly false, asking for categories without apps too.
        req.existMnpOnly = !containsEmptyCate;

        if (engineType != null) {
            String engineName = "";
            // MiniApp maps to "miniprogram" and MiniGame to "game"; any other value sends the
            // empty string, while a null engineType leaves the field untouched.
            switch (engineType) {
                case MiniApp:
                    engineName = "miniprogram";
                    break;
                case MiniGame:
                    engineName = "game";
                    break;
            }
            req.engineType = engineName;
        }

        QMLog.iFormat("MiniAppCateRequest", "getAllCategories containsEmptyCate={}, engineType={}", containsEmptyCate, req.engineType);
        QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3435, req, null);
        SharkRequestManager.getInstance().send(
                new SharkRequest(3435, req, new SCGetMiniAppTypeInfo(), 0, 60000,new SharkExtra()), new CategoryCallbackAdapter(callback));
    }

    /**
     * Fetches version info for one app, either as JCE command 3422 or as an HTTP request whose API
     * name and cookies depend on the host's cookies, the action type and the saved login.
     */
    @Override
    public void getMiniAppInfo(Context ctx, String appId, int appVerType, String businessId, String timestamp, int actionType, AsyncResult result) {
        if(BuildConfig.IS_TCMPP){
            QMLog.iFormat("MiniAppInfoRequestRPC","getMiniAppInfoByQrCode, appId={}, appVerType={}, businessId={}, timestamp={}", appId, appVerType, businessId, timestamp);
            CSGetMiniAppVersionInfo req = new CSGetMiniAppVersionInfo();
            req.appId = appId;
            req.type = appVerType;
            req.timestamp = timestamp;
            req.businessId = businessId;
            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3422, req, null);
            SharkRequestManager.getInstance().send(
                    new SharkRequest(3422, req, new SCGetMiniAppVersionInfo(), 0, 60000,new SharkExtra()), new AppInfoCallback(appId, appVerType, result));
        }else{
            String apiName = null;
            // The language code from the context's configuration is sent as the mini_lang cookie
            // on both HTTP paths.
            String language = ctx.getResources().getConfiguration().locale.getLanguage();
            SharkHttpRequest.Builder builder = null;
            Map<String, String> cookies = ProxyManager.get(MiniAppProxy.class).getCookie();
            // The login-based path runs when the host supplies no cookies or actionType is neither
            // 1 nor 2; for example actionType 1 with a non-empty cookie map skips straight to the
            // else branch.
            if (cookies == null || cookies.size() <= 0 || (actionType != 1 && actionType != 2)) {
                int loginType = LoginTypeUtil.getLoginType(ctx);
                // Previewing (appVerType 2) with loginType -1 ends here: the result gets error
                // -12002 with a localized message and no request is sent.
                if (2 == appVerType && loginType == -1) {
                    String errMsg = ctx.getResources().getString(R.string.mini_app_need_login_before_preview);
                    QMLog.eFormat("MiniAppUpdate", errMsg);
                    miniAppHelper.callbackError(result, -12002, errMsg);
                    return;
                }

                // 读取本地保存的登录信息
                LoginInfo loginInfo = null;
                int savedLoginType = LoginTypeUtil.getLoginType(ctx);
                if (savedLoginType != 1 && savedLoginType != 2) {
                    QMLog.wFormat("LoginSp", "getLoginInfo, loginType == {}", savedLoginType);
                } else {
                    // The saved login JSON is read from the "t_w_a_lo" preferences under "lo_in";
                    // an empty string means loginInfo stays null and no identity cookies are
                    // added.
                    SharedPreferences loginSp = AppLoaderFactory.g().getSharedPreference(false, "t_w_a_lo");
                    String loginJson = "";
                    if (loginSp != null && !TextUtils.isEmpty("lo_in")) {
                        loginJson = loginSp.getString("lo_in", "");
                    }
                    if (!TextUtils.isEmpty(loginJson)) {
                        if (savedLoginType == 1) {
                            OpenLoginResult.Data loginData = JSONUtil.fromJson(loginJson, OpenLoginResult.Data.class);
                            // Type 1 login data counts only if it has at least one tenant, and the
                            // first tenant's id is used; an empty tenant list leaves loginInfo
                            // null.
                            if (loginData != null && loginData.tenants != null && loginData.tenants.size() != 0) {
                                loginInfo = new LoginInfo();
                                loginInfo.enterpriseId = loginData.enterpriseId;
                                loginInfo.sessionId = loginData.sessionId;
                                loginInfo.userId = loginData.userId;
                                loginInfo.tenantId = loginData.tenants.get(0).tenantId;
                            } else {
                                QMLog.eFormat("LoginSp", "getLoginInfo, AllTenant is empty");
                            }
                        } else {
                            // Any other saved type reaching here is 2, whose data carries tenantId
                            // directly and has no enterprise id.
                            OperateLoginResult.Data loginData = JSONUtil.fromJson(loginJson, OperateLoginResult.Data.class);
                            if (loginData == null) {
                                QMLog.eFormat("LoginSp", "getLoginInfo, data is empty");
                            } else {
                                loginInfo = new LoginInfo();
                                loginInfo.sessionId = loginData.sessionId;
                                loginInfo.userId = loginData.userId;
                                loginInfo.tenantId = loginData.tenantId;
                            }
                        }
                    } else {
                        QMLog.wFormat("LoginSp", "getLoginInfo, loginInfo is null");
                    }
                }

                // loginType 2 selects the Operate API; every other value, including 1 or an
                // unsaved login, selects the Open API.
                apiName = (loginType == 2) ? "OperateGetMnpVersionInfo" : "OpenGetMnpVersionInfo";
                builder = new SharkHttpRequest.Builder(apiName);
                builder.addCookie("mini_lang", language);
                if (loginInfo != null) {
                    builder.addCookie("tenant_id", loginInfo.tenantId);
                    // enterprise_id is added only for loginType 1, since only that login data sets
                    // it.
                    if (loginType == 1) {
                        builder.addCookie("enterprise_id", String.valueOf(loginInfo.enterpriseId));
                    }
                    builder.addCookie("user_id", loginInfo.userId);
                    builder.addCookie("session_id", loginInfo.sessionId);
                }
            } else {
                // With host cookies present, actionType 1 selects the Open API and 2 the Operate
                // API, and only mini_lang is added here.
                apiName = (actionType == 1) ? "OpenGetMnpVersionInfo" : "OperateGetMnpVersionInfo";
                builder = new SharkHttpRequest.Builder(apiName);
                builder.addCookie("mini_lang", language);
            }

            // The Timestamp header is the current time in milliseconds, while the Timestamp query
            // value is the caller's own string.
            builder.addHeader("Timestamp", String.valueOf(System.currentTimeMillis()));
            builder.addQuery("AppId", appId);
            builder.addQuery("Type", String.valueOf(appVerType));
            builder.addQuery("BusinessId", businessId);
            builder.addQuery("Timestamp", timestamp);

            SharkRequestManager.getInstance().send(builder.build(), new AppletInfoCallback(miniAppHelper, result, appId, appVerType));
        }
    }


    /**
     * Resolves an app from a short QR-code URL by posting {"QrCodeUrl": url} as JSON to
     * OpenGetMiniProgramByQrCodeUrl, building the entity by hand instead of through the builder.
     */
    @Override
    public void getMiniAppInfoByUrl(String miniAppShortUrl, AsyncResult result) {
        JSONObject body = new JSONObject();
        try {
            body.put("QrCodeUrl", miniAppShortUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty("OpenGetMiniProgramByQrCodeUrl")) {
            throw new IllegalArgumentException("Request API name must not be null or empty");
        }
        String contentType = "application/json";
        if (TextUtils.isEmpty("application/json")) {
            contentType = "text/plain";
        }
        // The body is the JSON text encoded as UTF-8 bytes; a failed put above leaves an empty
        // JSON object.
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        SharkHttpRequest request = null;
        try {
            SharkHttpEntity entity = new SharkHttpEntity();
            // The header carries only the API name and Content-Type; cookies, query and path
            // params are explicitly null.
            SashimiHeader header = new SashimiHeader();
            header.apiName = "OpenGetMiniProgramByQrCodeUrl";
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", contentType);
            header.header = headers;
            header.cookies = null;
            header.query = null;
            header.pathParam = null;
            entity.params = header;
            entity.data = data;
            QMLog.iFormat("SharkRequestManager", "create shark http request: {}, headers={} cookies={} data={}",
                    "OpenGetMiniProgramByQrCodeUrl", headers, null, data);
            request = new SharkHttpRequest(entity, 0, 60000L);
        } catch (Exception e) {
            QMLog.eFormat("SharkRequestManager", "create shark http  req error: {}", "OpenGetMiniProgramByQrCodeUrl", e);
        }
        SharkRequestManager.getInstance().send(request, new QrCodeInfoCallback(miniAppHelper, result));
    }

    /**
     * Logs in with an account and password; isProduct picks OpenLogin over OperateLogin, and
     * LoginCallback receives the same flag, context and userId to process the reply.
     */
    @Override
    public void login(Context context, String userId, String password, boolean isProduct,
            MiniCallback<Void> callback) {
        JSONObject body;
        String apiName;
        try {
            body = new JSONObject();
            body.put("UserAccount", userId);
            body.put("Password", password);
            // Channel is always sent as the number 3.
            body.put("Channel", 3);
            apiName = isProduct ? "OpenLogin" : "OperateLogin";
        } catch (JSONException e) {
            // A JSON build failure is reported to the callback as -12011 with a localized
            // parse-error message, and nothing is sent.
            loginHelper.callbackError(callback, -12011, StringUtil.getString(R.string.mini_app_json_parse_error));
            return;
        }
        SharkHttpRequest.Builder builder = new SharkHttpRequest.Builder(apiName).setContentType("application/json")
                .addCookie("mini_lang", context.getResources().getConfiguration().locale.getLanguage());
        // The body is set directly on the builder as UTF-8 JSON bytes before build().
        builder.body = body.toString().getBytes(StandardCharsets.UTF_8);
        SharkHttpRequest request = builder.build();
        SharkRequestManager.getInstance().send(request, new LoginCallback(loginHelper, isProduct, context, userId, callback));
    }

    // 上报小程序下载信息
    // miniAppInfo: 小程序meta信息
    // taskId：任务id
    // downloadFlow：流量
    // downloadModuleName：模块名称
    // downloadTime：下载时间
    @Override
    public void reportDownloadApp(MiniAppInfo miniAppInfo, String taskId, long downloadFlow,
            String downloadModuleName, long downloadTime) {
        // Event time is whole seconds, from milliseconds divided by 1000; the same rule holds in
        // every report method here.
        Event event =new Event();
        event.eventId = 3;
        event.time = System.currentTimeMillis() / 1000;
        JSONObject props =new JSONObject();
        try {
            props.put("taskId", taskId);
            props.put("flow", downloadFlow);
            props.put("modulename", downloadModuleName);
            props.put("downtime", downloadTime);
            event.props = props.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reporter receives both the Event, whose props string may be unset after a JSON
        // failure, and the props object itself.
        MiniAppReporter.report(event,miniAppInfo,props);
    }

    // 上报小程序用户行为
    @Override
    public void reportMiniAppAction(MiniAppInfo miniAppInfo, int actionId, long duration) {
        // Action reports need a non-empty appId and version, otherwise they are logged and
        // dropped.
        if (TextUtils.isEmpty(miniAppInfo.appId) || TextUtils.isEmpty(
                miniAppInfo.version)) {
            QMLog.eFormat("ReportRequest",
                    "report, EID_MINIAPP_ACTION error: appId or version is empty");
            return;
        }
        Event event =new Event();
        event.eventId = 6;
        event.time = System.currentTimeMillis() / 1000;
        JSONObject props =new JSONObject();
        try {
            // The session id comes from miniAppInfo.launchParam.
            props.put("sessionid", miniAppInfo.launchParam.sessionId);
            props.put("action", actionId);
            props.put("duration", duration);
            event.props = props.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MiniAppReporter.report(event,miniAppInfo,props);
    }

    // 上报小程序自定义事件
    // miniAppInfo: 小程序meta信息
    // eventName：事件名称
    // propsJsonStr：自定义参数
    @Override
    public void reportMiniAppEvent(MiniAppInfo miniAppInfo, String eventName, String propsJsonStr) {
        if (TextUtils.isEmpty(miniAppInfo.appId) || TextUtils.isEmpty(
                miniAppInfo.version) || TextUtils.isEmpty(eventName)) {
            QMLog.eFormat("ReportRequest",
                    "reportMiniAppEvent error: appId or version or eventName is empty");
            return;
        }
        Event event =new Event();
        event.eventName =eventName;
        event.time = System.currentTimeMillis() / 1000;
        JSONObject props =null;
        try {
            // If propsJsonStr is not valid JSON, props stays null and event.props is never set,
            // yet the event is still reported.
            props =new JSONObject(propsJsonStr);
            event.props = props.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MiniAppReporter.report(event,miniAppInfo,props);
    }

    // 上报小程序退出
    @Override
    public void reportMiniAppExit(MiniAppInfo miniAppInfo) {
        // Exit reports, like action reports, are dropped with a log when appId or version is
        // empty.
        if (TextUtils.isEmpty(miniAppInfo.appId) || TextUtils.isEmpty(miniAppInfo.version)) {
            QMLog.eFormat("ReportRequest", "report, EID_EXIT_MINIAPP error: appId or version is empty");
            return;
        }
        Event event =new Event();
        event.eventId = 5;
        event.time = System.currentTimeMillis() / 1000;
        JSONObject props =new JSONObject();
        try {
            props.put("sessionid", miniAppInfo.launchParam.sessionId);
            event.props = props.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniAppReporter.report(event,miniAppInfo,props);
    }

    // 上报小程序打开事件：
    // miniAppInfo: 小程序meta信息
    // exParams：扩展参数
    @Override
    public void reportOpenApp(MiniAppInfo miniAppInfo, JSONObject exParams) {
        Event event =new Event();
        event.eventId = 1;
        event.time = System.currentTimeMillis() / 1000;
        // The caller's exParams object is used itself, not a copy, so adding sessionid below also
        // changes the caller's JSONObject.
        JSONObject props =exParams;
        if (props ==null){
            props =new JSONObject();
        }
        try {
            // A failure to add sessionid is ignored, and the event is still reported with whatever
            // props hold.
            props.put("sessionid", miniAppInfo.launchParam.sessionId);
        } catch (JSONException e) {
        }
        event.props = props.toString();
        MiniAppReporter.report(event, miniAppInfo,props);
    }

    // 上报小程序启动失败信息
    @Override
    public void reportStartMiniError(MiniAppInfo miniAppInfo, int code, String errMsg) {
        Event event =new Event();
        event.eventId = 10;
        event.time = System.currentTimeMillis() / 1000;
        JSONObject props =new JSONObject();
        try {
            props.put("errorCode", code);
            props.put("errorMsg", errMsg);
            event.props = props.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniAppReporter.report(event,miniAppInfo,props);
    }

    // 上报小程序更新事件
    // miniAppInfo: 小程序meta信息
    // taskId：任务id
    // diffUpdate：是否差量更新
    @Override
    public void reportUpdateApp(MiniAppInfo miniAppInfo, String taskId, boolean diffUpdate) {
        Event event =new Event();
        event.eventId = 2;
        event.time = System.currentTimeMillis() / 1000;
        JSONObject props =new JSONObject();
        try {
            props.put("taskId", taskId);
            props.put("diffupdate", diffUpdate ?1 :0);
            event.props = props.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniAppReporter.report(event,miniAppInfo,props);
    }

    // 上报小程序页面展示事件
    // miniAppInfo: 小程序meta信息
    // path：当前页面
    // prevPath：上一页面
    @Override
    public void reportViewPage(MiniAppInfo miniAppInfo, String path, String prevPath) {
        Event event =new Event();
        event.eventId = 4;
        event.time = System.currentTimeMillis() / 1000;
        JSONObject props =new JSONObject();
        try {
            // Each page keeps only the text before its first "?", and empty paths become ""; for
            // example "pages/a?x=1" is sent as "pages/a".
            props.put("page", TextUtils.isEmpty(path) ? "" : path.split("\\?")[0]);
            props.put("prev_page", TextUtils.isEmpty(prevPath) ? "" : prevPath.split("\\?")[0]);
            // org.json escapes "/" as "\/" in toString, so stripping backslashes turns "pages\/a"
            // back into "pages/a"; the props object passed to the reporter is not changed.
            event.props = props.toString().replace("\\","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiniAppReporter.report(event,miniAppInfo,props);
    }

    // 拉取配置，包括域名白名单，小程序运行环境库版本，敏感接口配置
    @Override
    public void requestConfig(AsyncResult result) {

        // The IS_TCMPP path issues three independent requests and only the base-library check gets
        // the caller's result; the sensitive-API and domain checks get null.
        if(BuildConfig.IS_TCMPP){
            //checkDomain
            ConfigCheckHelper.checkBaseLibrary(result);
            ConfigCheckHelper.checkSensitiveApi(null);
            QMLog.iFormat("ConfigRequest", "checkDomain");
            CSCheckDomain req = new CSCheckDomain();
            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3431, req, null);
            // The domain check is command 3431 and its callback gets no result object.
            SharkRequestManager.getInstance().send(
                    new SharkRequest(3431, req, new SCCheckDomain(), 0, 60000,new SharkExtra()), new DomainCheckCallback(null));

        }else{
            // The other path fetches all three configs in one command 3421, naming them by
            // confKey, and AppConfCallback alone completes the result.
            CSReqAppConf req = new CSReqAppConf();
            ArrayList<CSReqAppConfInfo> confKeys = new ArrayList<>();
            CSReqAppConfInfo domainConf = new CSReqAppConfInfo();
            domainConf.confKey = "DOMAIN";
            confKeys.add(domainConf);
            CSReqAppConfInfo baseLibraryConf = new CSReqAppConfInfo();
            baseLibraryConf.confKey = "BASE_LIBRARY";
            confKeys.add(baseLibraryConf);
            CSReqAppConfInfo sensitiveApiConf = new CSReqAppConfInfo();
            sensitiveApiConf.confKey = "SENSITIVE_API";
            confKeys.add(sensitiveApiConf);
            req.confKeys = confKeys;
            // platform is fixed at 1 and sdkVer comes from the mini server's SDK version.
            req.platform = 1;
            req.sdkVer = AppLoaderFactory.g().getMiniServer().getSdkVersion();
            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3421, req, null);
            SharkRequestManager.getInstance().send(
                    new SharkRequest(3421, req, new SCReqAppConf(), 0, 60000,new SharkExtra()), new AppConfCallback(result));
        }

    }

    /**
     * Searches places near a point with a 500 radius of type point_of_interest, sent as command
     * 3430 with the query string carried inside the request object.
     */
    @Override
    public void requestGooglePlaceAPI(Context context, double lat, double lng, String key, double posX, double posY, String token, boolean enableGps, MiniCallback<JSONObject> callback) {
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("language", Locale.getDefault().getLanguage());
        builder.appendQueryParameter("pagetoken", token);
        builder.appendQueryParameter("radius", "500");
        builder.appendQueryParameter("type", "point_of_interest");
        String searchParamName;
        // With enableGps the location comes from posX,posY and the text goes in "keyword" for
        // nearby search; without it lat,lng and "query" for text search, so the other coordinate
        // pair is ignored.
        if (enableGps) {
            builder.appendQueryParameter("location", new StringBuilder().append(posX).append(",").append(posY).toString());
            searchParamName = "keyword";
        } else {
            builder.appendQueryParameter("location", new StringBuilder().append(lat).append(",").append(lng).toString());
            searchParamName = "query";
        }
        builder.appendQueryParameter(searchParamName, key);

        GooglePoiRequestHelper.PlaceRequest req = new GooglePoiRequestHelper.PlaceRequest();
        req.apiName = enableGps ? "map_places_nearbysearch" : "map_places_textsearch";
        // Uri.getQuery returns the decoded query string built from the parameters above.
        req.apiQuery = builder.build().getQuery();
        // The request object's own timeout is 15000, separate from the 60000 passed to
        // SharkRequest below.
        req.timeout = 15000L;
        QMLog.d("GooglePoiRequest",
                StringBuilderUtil.create("request google poi, apiName = ").append(req.apiName).append(", apiQuery = ").append(req.apiQuery).toString());
        QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3430, req, null);
        SharkRequestManager.getInstance().send(
                new SharkRequest(3430, req, new GooglePoiRequestHelper.PlaceResponse(), 0, 60000,new SharkExtra()), new GooglePoiCallback(googlePoiHelper, callback));
    }

    // 搜索小程序
    @Override
    public void searchMiniApp(SearchOptions searchOptions, MiniCallback<List<MiniApp>> callback) {
        // Both paths search by keyword; only this one also sends categories, the engine type and
        // whether the mini-game engine is available.
        if(BuildConfig.IS_TCMPP) {

            CSQueryMiniApp req = new CSQueryMiniApp();
            req.queryStr = searchOptions.keyWord;
            req.firstType = searchOptions.firstLevelCate;
            req.secondType = searchOptions.secondaryLevelCate;
            // gameEngine reflects whether DepsCheck finds mini-game support in this build.
            req.gameEngine = DepsCheck.supportMiniGame();
            if (searchOptions.engineType != null) {
                String engineName = "";
                switch (searchOptions.engineType) {
                    case MiniApp:
                        engineName = "miniprogram";
                        break;
                    case MiniGame:
                        engineName = "game";
                        break;
                }
                req.engineType = engineName;
            }
            QMLog.iFormat("MiniAppSearchRequestRPC", "searchAppRPC queryStr={}, engineType={}, firstCategory={}, secondaryCategory={}",
                    req.queryStr, req.engineType, req.firstType, req.secondType);

            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3423, req, null);
            SharkRequestManager.getInstance().send(
                    new SharkRequest(3423, req, new SCQueryMiniApp(), 0, 60000,new SharkExtra()), new SearchAppCallback(callback));

        }else{
            String keyWord = searchOptions.keyWord;
            // The keyword is URL-encoded as UTF-8 before use, so "a b" becomes "a+b"; a null
            // keyword stays null.
            if (keyWord != null) {
                try {
                    keyWord = URLEncoder.encode(keyWord, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
            SharkHttpRequest.Builder builder = new SharkHttpRequest.Builder("OpenListMiniProgram").setContentType("application/json")
                    .addHeader("Timestamp", String.valueOf(System.currentTimeMillis()));
            MiniSDKImpl sdk = MiniSdkHolder.sdk;
            // guid and productId come from the shared Shark config, and mini_lang from the app
            // context's locale rather than a caller context.
            SharkHttpRequest request = builder.addHeader("guid", SharkConfigHolder.getConfig().getGuid())
                    .addHeader("productId", String.valueOf(SharkConfigHolder.getConfig().getProductId()))
                    .addCookie("mini_lang",
                            AppLoaderFactory.g().getContext().getResources().getConfiguration().locale.getLanguage())
                    .addQuery("QueryStr", keyWord).build();
            SharkRequestManager.getInstance().send(request, new ListMiniProgramCallback(callback));
        }
    }

    // 拉取小程序引擎基础库配置
    @Override
    public void checkBaseLibrary(AsyncResult result) {
        // Delegates to ConfigCheckHelper, which also serves the IS_TCMPP branch of requestConfig.
        ConfigCheckHelper.checkBaseLibrary(result);
    }


    // 拉取敏感接口配置
    @Override
    public void checkSensitiveAPI(AsyncResult result) {
        // Delegates to ConfigCheckHelper with the caller's result, unlike requestConfig, which
        // passes null for this check.
        ConfigCheckHelper.checkSensitiveApi(result);
    }
}
