// Stand-in of the mini-program SDK's gateway proxy (outside code not served by Maven): the members its implementation overrides.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import android.content.Context;

import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.MiniAppCategory;
import com.tencent.tmf.mini.api.bean.MiniEngineType;
import com.tencent.tmf.mini.api.bean.SearchOptions;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.util.List;

import org.json.JSONObject;

public interface SharkProxy {

    void checkMiniAppUpdate(String appId, String path, boolean requestType, AsyncResult result);

    void getAllCategories(boolean containsEmptyCate, MiniEngineType engineType, MiniCallback<List<MiniAppCategory>> callback);

    void getMiniAppInfo(Context ctx, String appId, int appVerType, String businessId, String timestamp, int actionType, AsyncResult result);

    void getMiniAppInfoByUrl(String miniAppShortUrl, AsyncResult result);

    void login(Context context, String userId, String password, boolean isProduct, MiniCallback<Void> callback);

    void reportDownloadApp(MiniAppInfo miniAppInfo, String taskId, long downloadFlow, String downloadModuleName, long downloadTime);

    void reportMiniAppAction(MiniAppInfo miniAppInfo, int actionId, long duration);

    void reportMiniAppEvent(MiniAppInfo miniAppInfo, String eventName, String propsJsonStr);

    void reportMiniAppExit(MiniAppInfo miniAppInfo);

    void reportOpenApp(MiniAppInfo miniAppInfo, JSONObject exParams);

    void reportStartMiniError(MiniAppInfo miniAppInfo, int code, String errMsg);

    void reportUpdateApp(MiniAppInfo miniAppInfo, String taskId, boolean diffUpdate);

    void reportViewPage(MiniAppInfo miniAppInfo, String path, String prevPath);

    void requestConfig(AsyncResult result);

    void requestGooglePlaceAPI(Context context, double lat, double lng, String key, double posX, double posY, String token, boolean enableGps, MiniCallback<JSONObject> callback);

    void searchMiniApp(SearchOptions searchOptions, MiniCallback<List<MiniApp>> callback);

    void checkBaseLibrary(AsyncResult result);

    void checkSensitiveAPI(AsyncResult result);
}
