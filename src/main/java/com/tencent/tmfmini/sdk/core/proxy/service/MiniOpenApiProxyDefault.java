/*
 * Default open-API proxy for mini apps. It answers the login, session, email, phone, nickname and
 * avatar calls with server requests through SharkRequestManager. Each of these builds a
 * CSSdkBaseReq from buildBaseReq, pairs it with an empty response object of the matching type and
 * a command constant, and sends it with a callback. On error, callbacks give the caller's
 * AsyncResult false with an errMsg, and on success they give true with a JSON payload, or for
 * email, phone and avatar they hand off to a dialog. Payment, user info and profile go to a
 * registered MiniOpenApiProxy when one exists, and otherwise to the superclass. getPermissionDesc
 * supplies localized scope text to the consent dialogs.
 */
package com.tencent.tmfmini.sdk.core.proxy.service;

import Protocol.MOpenServer.CSSdkBaseReq;
import Protocol.MOpenServer.GetTempCodeResp;
import Protocol.MOpenServer.SCGetAuthCodeResp;
import Protocol.MOpenServer.SdkCheckSessionKeyResp;
import Protocol.MOpenServer.SdkGetAvatarUrlResp;
import Protocol.MOpenServer.SdkGetNicknameResp;

import com.tencent.qqmini.R;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmfmini.sdk.annotation.ProxyService;
import com.tencent.tmfmini.sdk.core.MiniAppEnv;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.model.ApkgInfo;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniOpenApiProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniOpenApiProxyV2;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.ApkgBaseInfo;

import miniapp.internal.ModuleLoader;
import miniapp.internal.NetResponse;
import miniapp.internal.PermissionInfo;
import miniapp.internal.ResourceFormatter;
import miniapp.internal.SharkManager;
import miniapp.internal.SharkRequest;
import miniapp.internal.SharkRequestManager;
import miniapp.internal.StringBuilders;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation names MiniOpenApiProxyV2 as the proxy type this class provides.
 */
@ProxyService(proxy = MiniOpenApiProxyV2.class)
public class MiniOpenApiProxyDefault extends MiniOpenApiProxyV2 {

    private static final String TAG = "MiniOpenApiProxyDefault";

    @Override
    public boolean disableV2API(IMiniAppContext context) {
        return false;
    }

    @Override
    public void requestPayment(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        // A separately registered MiniOpenApiProxy takes precedence; without one the V2 base
        // behaviour runs.
        MiniOpenApiProxy openApiProxy = ProxyManager.get(MiniOpenApiProxy.class);
        if (openApiProxy != null) {
            openApiProxy.requestPayment(context, paramJSON, result);
        } else {
            super.requestPayment(context, paramJSON, result);
        }
    }

    @Override
    public void login(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        // Every server-backed method follows the same steps: base request, command, empty response
        // object for the reply, an empty SharkExtra, then send.
        CSSdkBaseReq req = buildBaseReq(context);
        int cmd = CMD_GET_AUTH_CODE;
        SCGetAuthCodeResp rsp = new SCGetAuthCodeResp();
        SharkExtra extra = new SharkExtra();
        QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", cmd, req, null);
        SharkRequest sharkReq = new SharkRequest(cmd, req, rsp, 0, 60000L, extra);
        SharkRequestManager.getInstance().sendRequest(sharkReq, new SharkRequestManager.ResultCallback<SCGetAuthCodeResp>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("errMsg", errorMsg);
                    result.onReceiveResult(false, object);
                } catch (JSONException e) {
                    result.onReceiveResult(false, null);
                }
            }

            @Override
            public void onResponse(NetResponse<SCGetAuthCodeResp> response) {
                int resultCode = response.data.result;
                // Any nonzero server code is turned into "<error>(code=N, traceid=T)" and reported
                // through this same callback's onError.
                if (resultCode != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringUtil.getString(R.string.mini_server_code_error)).append("(code=").append(resultCode).append(", traceid=").append(response.headers.get("TraceId")).append(")");
                    onError(resultCode, sb.toString());
                    return;
                }
                // On success the caller receives {"code": ...}, taken from the reply's code field.
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", response.data.code);
                    result.onReceiveResult(true, object);
                } catch (JSONException e) {
                    StringBuilder sb = new StringBuilder();
                    // If the JSON put fails, the error still reaches the caller as errMsg through
                    // onError, with the exception text in parentheses.
                    onError(resultCode, ResourceFormatter.appendString(R.string.mini_server_code_error, sb, "(")
                            .append(e.getMessage()).append(")").toString());
                }
            }
        });
    }

    @Override
    public void checkSession(IMiniAppContext context, JSONObject paramJSON, AsyncResult asyncResult) {
        CSSdkBaseReq req = buildBaseReq(context);
        int cmd = CMD_CHECK_SESSION;
        // The reply is checked only for its result code, and none of its other fields are read.
        SdkCheckSessionKeyResp rsp = new SdkCheckSessionKeyResp();
        SharkExtra extra = new SharkExtra();
        QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", cmd, req, null);
        SharkRequest sharkReq = new SharkRequest(cmd, req, rsp, 0, 60000L, extra);
        SharkRequestManager.getInstance().sendRequest(sharkReq, new SharkRequestManager.ResultCallback<SdkCheckSessionKeyResp>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("errMsg", errorMsg);
                    asyncResult.onReceiveResult(false, result);
                } catch (JSONException e) {
                    asyncResult.onReceiveResult(false, null);
                }
            }

            @Override
            public void onResponse(NetResponse<SdkCheckSessionKeyResp> response) {
                int resultCode = response.data.result;
                if (resultCode != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringUtil.getString(R.string.mini_server_code_error)).append("(code=").append(resultCode).append(", traceid=").append(response.headers.get("TraceId")).append(")");
                    onError(resultCode, sb.toString());
                    return;
                }

                // A valid session is reported as true with an empty JSON object.
                asyncResult.onReceiveResult(true, new JSONObject());
            }
        });
    }

    @Override
    public void getUserInfo(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        // Same delegation as requestPayment: a registered MiniOpenApiProxy first, otherwise the
        // superclass.
        MiniOpenApiProxy openApiProxy = ProxyManager.get(MiniOpenApiProxy.class);
        if (openApiProxy != null) {
            openApiProxy.getUserInfo(context, paramJSON, result);
        } else {
            super.getUserInfo(context, paramJSON, result);
        }
    }

    @Override
    public void getUserProfile(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        // Same delegation rule as getUserInfo.
        MiniOpenApiProxy openApiProxy = ProxyManager.get(MiniOpenApiProxy.class);
        if (openApiProxy != null) {
            openApiProxy.getUserProfile(context, paramJSON, result);
        } else {
            super.getUserProfile(context, paramJSON, result);
        }
    }

    @Override
    public void getEmail(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        CSSdkBaseReq req = buildBaseReq(context);
        int cmd = CMD_GET_EMAIL_CODE;
        GetTempCodeResp rsp = new GetTempCodeResp();
        SharkExtra extra = new SharkExtra();
        QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", cmd, req, null);
        SharkRequest sharkReq = new SharkRequest(cmd, req, rsp, 0, 60000L, extra);
        // EmailCallback reports failures itself and shows the consent dialog on success.
        SharkRequestManager.getInstance().sendRequest(sharkReq, new EmailCallback(this, context, result));
    }

    @Override
    public void getPhoneNumber(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        CSSdkBaseReq req = buildBaseReq(context);
        int cmd = CMD_GET_PHONE_NUMBER_CODE;
        GetTempCodeResp rsp = new GetTempCodeResp();
        SharkExtra extra = new SharkExtra();
        QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", cmd, req, null);
        SharkRequest sharkReq = new SharkRequest(cmd, req, rsp, 0, 60000L, extra);
        // Same request shape as getEmail, with its own command; PhoneNumberCallback handles the
        // reply.
        SharkRequestManager.getInstance().sendRequest(sharkReq, new PhoneNumberCallback(this, context, result));
    }

    @Override
    public void getNickName(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        CSSdkBaseReq req = buildBaseReq(context);
        int cmd = CMD_GET_NICKNAME;
        SdkGetNicknameResp rsp = new SdkGetNicknameResp();
        SharkExtra extra = new SharkExtra();
        QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", cmd, req, null);
        SharkRequest sharkReq = new SharkRequest(cmd, req, rsp, 0, 60000L, extra);
        SharkRequestManager.getInstance().sendRequest(sharkReq, new SharkRequestManager.ResultCallback<SdkGetNicknameResp>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("errMsg", errorMsg);
                    result.onReceiveResult(false, object);
                } catch (JSONException e) {
                    result.onReceiveResult(false, null);
                }
            }

            @Override
            public void onResponse(NetResponse<SdkGetNicknameResp> response) {
                int resultCode = response.data.result;
                if (resultCode != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringUtil.getString(R.string.mini_server_code_error)).append("(code=").append(resultCode).append(", traceid=").append(response.headers.get("TraceId")).append(")");
                    // Unlike login, this callback does not return after onError; the else branch
                    // keeps success handling apart.
                    onError(resultCode, sb.toString());
                } else {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("nickName", response.data.nickname);
                        result.onReceiveResult(true, object);
                    } catch (JSONException e) {
                        // A JSON failure here gives false with a null payload rather than an
                        // errMsg.
                        result.onReceiveResult(false, null);
                    }
                }
            }
        });
    }

    @Override
    public void chooseAvatar(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        CSSdkBaseReq req = buildBaseReq(context);
        int cmd = CMD_GET_AVATAR_URL;
        SdkGetAvatarUrlResp rsp = new SdkGetAvatarUrlResp();
        SharkExtra extra = new SharkExtra();
        QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", cmd, req, null);
        SharkRequest sharkReq = new SharkRequest(cmd, req, rsp, 0, 60000L, extra);
        // AvatarCallback opens the picker even on failure, without the current avatar.
        SharkRequestManager.getInstance().sendRequest(sharkReq, new AvatarCallback(this, context, result));
    }

    /**
     * Each server-backed method sends exactly one of these command values with its request.
     */
    private static final int CMD_GET_AUTH_CODE = 3437;
    private static final int CMD_GET_PHONE_NUMBER_CODE = 3438;
    private static final int CMD_GET_EMAIL_CODE = 3439;
    private static final int CMD_GET_AVATAR_URL = 3440;
    private static final int CMD_GET_NICKNAME = 3441;
    private static final int CMD_CHECK_SESSION = 3442;


    public final CSSdkBaseReq buildBaseReq(IMiniAppContext miniAppContext) {
        CSSdkBaseReq req = new CSSdkBaseReq();
        MiniAppProxy miniAppProxy = ProxyManager.get(MiniAppProxy.class);
        // With no MiniAppProxy registered, the request is sent with none of its fields set.
        if (miniAppProxy == null) return req;
        String uin = miniAppProxy.getAccount();
        String accessTicket = miniAppProxy.getAccessTicket();
        // The app key comes from SharkManager, and the account and ticket come from the host's
        // MiniAppProxy.
        String appKey = SharkManager.getAppKey();
        req.accountId = uin;
        req.appId = appKey;
        // The mini app id is read from the calling context, so the same proxy serves every mini
        // app.
        req.miniAppId = miniAppContext.getMiniAppInfo().appId;
        req.ticketCode = accessTicket;
        return req;
    }

    // Looks up the description of a permission scope, localized from the mini app's own config when available.
    public static String getPermissionDesc(MiniOpenApiProxyDefault proxy, IMiniAppContext context, String scope) {
        // The SDK's own permission table gives the default text; with no entry the default is an
        // empty string.
        PermissionInfo info = ModuleLoader.instance.permissions.get(scope);
        String desStr = "";
        if (info != null) {
            desStr = info.description;
        }

        final ApkgBaseInfo apkgBaseInfo = context.getMiniAppInfo().apkgInfo;
        // Only ApkgInfo carries the mini app's config, so other package types keep the SDK
        // default.
        if (apkgBaseInfo instanceof ApkgInfo) {
            ApkgInfo apkgInfo = (ApkgInfo)apkgBaseInfo;
            JSONObject permissionInfo = apkgInfo.mAppConfigInfo.permissionInfo;
            if (null != permissionInfo) {
                JSONObject permInfo = permissionInfo.optJSONObject(scope);
                // The app's override is consulted only when it has an entry for this scope and a
                // locale is set.
                if (null != permInfo && MiniAppEnv.g().getLocale() != null) {
                    Locale locale = MiniAppEnv.g().getLocale();
                    String databaseKey = "desc";
                    String toLanguageTag = locale.toLanguageTag();
                    String language = locale.getLanguage();
                    // This compares the whole language tag, so only an exact match takes this
                    // branch.
                    if ("zh_cn".equalsIgnoreCase(toLanguageTag) || "zh-cn".equalsIgnoreCase(toLanguageTag)) { // zh-cn 或者 zh_cn 直接使用
                        databaseKey = "desc";
                    } else if (toLanguageTag.toLowerCase().startsWith("zh_hant") || toLanguageTag.toLowerCase().startsWith("zh-hant")) { // zh-hant 或者 zh_hant 特殊情况繁体
                        if (permInfo.has("desc-zh")) {
                            databaseKey = "desc-zh";
                        } else if (permInfo.has("desc-zh-hant")) {
                            databaseKey = "desc-zh-hant";
                        } else if (permInfo.has("desc-zh_hant")) {
                            databaseKey = "desc-zh_hant";
                        } else {
                            return desStr;
                        }
                        return permInfo.optString(databaseKey);
                    } else {
                        // Other locales use the lowercase language only; for example en-US gives
                        // "desc-en".
                        databaseKey = StringBuilders.create("desc-").append(language.toLowerCase()).toString();
                    }
                    // If the chosen key is absent, optString falls back to the SDK default text.
                    desStr = permInfo.optString(databaseKey, desStr);
                }
            }
        }

        return desStr;
    }
}
