/*
 * Handles the check-update answer for one app. A transport failure or a non-zero server result
 * ends it at once; otherwise the first update entry decides the outcome. For updateType 1 the
 * domain config is first written to DomainConfigManager and the API config to ApiConfigManager.
 * The app's description is then built twice, as a JSON object and as a MiniAppInfo, and both go to
 * callback in one JSONObject. Types 0 and 2, an empty list and a null list each map to their own
 * error code. Stored configs are keyed by the entry's appId, not by the appId given to the
 * constructor.
 */
package miniapp.internal;

import Protocol.MMiniApp.EntDomain;
import Protocol.MMiniApp.EntDomainConf;
import Protocol.MMiniApp.MiniAppUpdateInfo;
import Protocol.MMiniApp.SCCheckUpdate;
import Protocol.MMiniApp.SubPkgInfo;
import Protocol.MMiniApp.categoryItem;
import Protocol.MMiniApp.categoryList;

import android.text.TextUtils;

import com.tencent.qqmini.R;
import com.tencent.tmf.mini.api.bean.MiniAppCategory;
import com.tencent.tmf.mini.api.bean.MiniAppSubCategory;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.AppMode;
import com.tencent.tmfmini.sdk.launcher.model.FirstPageInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an SCCheckUpdate response into one outcome for the caller. Only updateType 1 delivers
 * data, and it goes straight to callback. Every failure path goes through resultHandler.sendError
 * instead.
 */
public class AppletUpdateCallback implements NetworkRequest.RequestCallback<SCCheckUpdate> {
    private static final String TAG = "MiniAppUpdate";

    public final UpdateResultSender resultHandler;
    public final String appId;
    /**
     * Receives only the updateType 1 result and may be null.
     */
    public final AsyncResult callback;


    @Override
    public void onError(int retCode, String message) {
        // A transport error arrives before any body, so nothing is stored and the code and message
        // are passed on unchanged.
        QMLog.e(TAG, "parseCheckUpdate, network error, retCode=" + retCode + " message=" + message);
        this.resultHandler.sendError(callback, retCode, message);
    }

    @Override
    public void onSuccess(NetResponse<SCCheckUpdate> data) {
        // retCode and dataRetCode are logged as fixed zeros; the server's own result is checked
        // just below.
        QMLog.i(TAG, "parseCheckUpdate, cmdId =" + data.cmdId + " retCode=" + 0 + " dataRetCode=" + 0);
        // A non-zero server result is checked before updateList is read, so a failed response is
        // reported as -11002 even when it also carries a list.
        int dataResult = data.body.result;

        // errCode and errMsg are set only just before each sendError call, so their initial values
        // are never sent.
        int errCode = 0;
        String errMsg = "";

        // 服务器返回码
        if (dataResult != 0) {
            QMLog.e(TAG, "parseCheckUpdate, error occurs, scCheckUpdate.result=" + data.body.result);
            errCode = -11002;
            // For a server result of 1001 the message is the code-error text followed by "(1001)".
            errMsg = StringUtil.getString(R.string.mini_server_code_error) + "(" + data.body.result + ")";
            resultHandler.sendError(callback, errCode, errMsg);
            return;
        }

        // Null and empty lists are told apart. A null list reports -11003 (no response data),
        // while an empty list reports -11006 (the app is off the shelf).
        if (data.body.updateList != null) {
            if (data.body.updateList.size() == 0) {
                QMLog.i(TAG, "parseCheckUpdate, scCheckUpdate.updateList.size()=0, app undercarriage or not exist");
                errCode = -11006;
                errMsg = StringUtil.getString(R.string.mini_server_take_off);
                resultHandler.sendError(callback, errCode, errMsg);
                return;
            } else {
                // The whole response body is logged before the first entry is read.
                QMLog.i(TAG, "parseCheckUpdate, scCheckUpdate=" + data.body.toString());
            }

            // Only the first update entry is read; any later entries are ignored.
            MiniAppUpdateInfo appUpdateInfo = data.body.updateList.get(0);
            int updateType = appUpdateInfo.updateType;
            // Type 1 succeeds, type 2 is off the shelf and type 0 is "no update". Any other value
            // matches no case, so neither callback nor resultHandler is called.
            switch (updateType) {
                case 1: {
                    //  update domain
                    if (data.body.domainConfList != null) {
                        // An empty domainConfList leaves every stored domain config untouched, the
                        // same as a null one apart from the log line.
                        if (data.body.domainConfList.size() > 0) {
                            //  save domain conf
                            for (EntDomainConf entDomainConfInfo : data.body.domainConfList) {
                                //  clear domain cache
                                if (entDomainConfInfo.version > 0) {
                                    if (entDomainConfInfo.domainList == null || entDomainConfInfo.domainList.size() == 0) {
                                        // An entry with a positive version and no domains clears
                                        // the app's domain config whatever its entId is, and
                                        // continue skips the entId match. For example, version 3
                                        // with an empty list clears the config even when entId
                                        // differs from the update's.
                                        DomainConfigManager.getInstance().clearDomainConfig(appUpdateInfo.appId);
                                        continue;
                                    }
                                }

                                // Only the entry whose entId matches the update's non-zero entId
                                // is saved; entries for other entIds are dropped. A version-0
                                // match with no domains saves a config whose domains stay unset.
                                if (appUpdateInfo.entId != 0 && appUpdateInfo.entId == entDomainConfInfo.entId) {
                                    // Version, entId and update time are copied from the matching
                                    // entry. domains is filled only when the entry lists any.
                                    DomainConfig domainConfig = new DomainConfig();
                                    domainConfig.entId = entDomainConfInfo.entId;
                                    domainConfig.version = entDomainConfInfo.version;
                                    domainConfig.updateTime = entDomainConfInfo.updateTime;
                                    if (entDomainConfInfo.domainList != null && entDomainConfInfo.domainList.size() > 0) {
                                        domainConfig.domains = new ArrayList();
                                        for (EntDomain entDomain : entDomainConfInfo.domainList) {
                                            // Each domain keeps its domainType next to the domain
                                            // string, in the response's order.
                                            domainConfig.domains.add(new DomainConfig.DomainEntry(entDomain.domainType, entDomain.domain));
                                        }
                                    }
                                    // Saved under the update entry's appId. A later matching entry
                                    // in the same list overwrites an earlier one.
                                    DomainConfigManager.getInstance().saveDomainConfig(appUpdateInfo.appId, domainConfig);
                                }
                            }
                        }
                    } else {
                        // With no domain list in the answer, the stored domain config is left as
                        // it was.
                        MiniAppLog.log("scCheckUpdate.domainConfList is null: ", appId, TAG);
                    }
                    //  update api conf
                    if (appUpdateInfo.apiConf == null) {
                        // With no apiConf the stored API list and version are left as they were,
                        // and the update still succeeds.
                        QMLog.w(TAG, "appUpdateInfo.apiConf is null: " + appId);
                    } else {
                        // Version 0 with no APIs means no change. A non-zero version with no APIs
                        // clears both the stored list and its version. A non-empty list replaces
                        // both together.
                        if (appUpdateInfo.apiConf.apiList == null || appUpdateInfo.apiConf.apiList.size() == 0) {
                            if (appUpdateInfo.apiConf.version == 0) {
                                MiniAppLog.log("appUpdateInfo.apiConf no update: ", appId, TAG);
                            } else {
                                // Removes the list under the bare appId; the "_extra" and
                                // "_ap_time" keys are not touched here.
                                ApiConfigManager.getInstance().clearApiList(appUpdateInfo.appId);
                                // Removes appId+"_ap_ver", so list and version are cleared
                                // together.
                                ApiConfigManager.getInstance().clearApiVersion(appUpdateInfo.appId);
                            }
                        } else {
                            // Stored as a JSON array under the appId, replacing the previous list
                            // whole rather than merging.
                            ApiConfigManager.getInstance().saveApiList(appUpdateInfo.appId, appUpdateInfo.apiConf.apiList);
                            // The version goes under appId+"_ap_ver", next to the list saved just
                            // above.
                            ApiConfigManager.getInstance().saveApiVersion(appUpdateInfo.appId, appUpdateInfo.apiConf.version);
                        }
                    }

                    // This is the same first entry as appUpdateInfo, read again for building the
                    // result.
                    MiniAppUpdateInfo info = data.body.updateList.get(0);
                    JSONObject result = new JSONObject();
                    JSONObject dataJson = new JSONObject();
                    try {
                        dataJson.put("appId", info.appId);
                        dataJson.put("appName", info.name);
                        // A missing icon gives an empty string rather than leaving the key out.
                        dataJson.put("icon", info.icon == null ? "" : info.icon.url);
                        // The secure package URL is preferred when the package passes
                        // SecurePkgChecker. A missing package gives an empty string.
                        dataJson.put("donwLoadUrl",
                                info.pkg != null && SecurePkgChecker.isSecurePkg(info.pkg) ? info.pkg.securePkgUrl : info.pkg == null ? "" : info.pkg.url);
                        dataJson.put("version", info.version);
                        // versionId carries the entry's miniAppMd5, not a number.
                        dataJson.put("versionId", info.miniAppMd5);
                        dataJson.put("type", 0);
                        dataJson.put("desc", info.intro);
                        // These are fixed values (type 0, empty appMode) and do not come from the
                        // response.
                        dataJson.put("appMode", new JSONObject());
                        JSONObject ext = new JSONObject();
                        // file_size always comes from the plain package size, even when the URL
                        // above is the secure one. With no package it is an empty string.
                        ext.put("file_size", info.pkg == null ? "" : info.pkg.size);
                        dataJson.put("mainExt", ext);
                        // The boolean is stored as 1 or 0, the same encoding used for miniAppInfo
                        // below.
                        dataJson.put("skipDomainCheck", info.skipDomainCheck ? 1 : 0);
                    } catch (JSONException e) {
                        // A JSON error stops the remaining puts, but the result is still sent with
                        // whatever dataJson holds so far.
                        e.printStackTrace();
                    }
                    // The MiniAppInfo is filled from the same entry independently of dataJson, so
                    // the two views must be kept in step by hand.
                    MiniAppInfo miniAppInfo = new MiniAppInfo();
                    miniAppInfo.appId = info.appId;
                    // engineType and, below, verType are always 0 here. Values from the entry are
                    // not used for them.
                    miniAppInfo.engineType = 0;
                    miniAppInfo.name = info.name;
                    if (info.icon != null) {
                        miniAppInfo.iconUrl = info.icon.url;
                    }
                    if (info.pkg != null) {
                        // Only the secure branch sets secKey and createTime; the plain branch
                        // leaves them at their defaults.
                        if (SecurePkgChecker.isSecurePkg(info.pkg)) {
                            miniAppInfo.downloadUrl = info.pkg.securePkgUrl;
                            miniAppInfo.fileSize = info.pkg.securePkgSize;
                            miniAppInfo.md5 = info.pkg.securePkgMd5;
                            miniAppInfo.secKey = info.pkg.secretKey;
                            miniAppInfo.createTime = info.createTime;
                        } else {
                            miniAppInfo.downloadUrl = info.pkg.url;
                            miniAppInfo.fileSize = info.pkg.size;
                            miniAppInfo.md5 = info.pkg.md5;
                        }
                    }
                    // The version is copied even when there is no package, so it can exist without
                    // a download URL.
                    miniAppInfo.version = info.version;
                    miniAppInfo.verType = 0;

                    //  首包信息
                    if (info.firstSubPkg != null && !TextUtils.isEmpty(info.firstSubPkg.pagePath)
                            && !TextUtils.isEmpty(info.firstSubPkg.pkgName)) {
                        // A first page is set only when both the page path and the package name
                        // are non-empty. Otherwise firstPage stays unset.
                        miniAppInfo.firstPage = new FirstPageInfo();
                        miniAppInfo.firstPage.pagePath = info.firstSubPkg.pagePath;
                        String pkgName = info.firstSubPkg.pkgName;
                        String firstPageSubPgkName = "";
                        // A package name without a trailing slash gives an empty subPkgName.
                        if (pkgName.endsWith("/")) {
                            firstPageSubPgkName = PkgNameUtil.trimTail(pkgName, 1, 0);
                        }
                        miniAppInfo.firstPage.subPkgName = firstPageSubPgkName;
                    }

                    //  子包信息
                    if (info.subPkgList != null && info.subPkgList.size() > 0) {
                        // subpkgs is created only for a non-empty list, so an app without sub
                        // packages keeps its default value.
                        miniAppInfo.subpkgs = new ArrayList<com.tencent.tmfmini.sdk.launcher.model.SubPkgInfo>();
                        for (SubPkgInfo subPkgInfo : info.subPkgList) {
                            com.tencent.tmfmini.sdk.launcher.model.SubPkgInfo subPkgInfo2 = new com.tencent.tmfmini.sdk.launcher.model.SubPkgInfo();
                            // The same trailing-slash rule as the first page applies: "pages/"
                            // goes through PkgNameUtil.trimTail, and "pages" gives "".
                            if (subPkgInfo.pkgName.endsWith("/")) {
                                subPkgInfo2.subPkgName = PkgNameUtil.trimTail(subPkgInfo.pkgName, 1, 0);
                            } else {
                                subPkgInfo2.subPkgName = "";
                            }

                            if (SecurePkgChecker.isSecurePkg(subPkgInfo.file)) {
                                subPkgInfo2.downloadUrl = subPkgInfo.file.securePkgUrl;
                                subPkgInfo2.fileSize = subPkgInfo.file.securePkgSize;
                                subPkgInfo2.md5 = subPkgInfo.file.securePkgMd5;
                                subPkgInfo2.secKey = subPkgInfo.file.secretKey;
                                // The sub package's createTime comes from the app-level entry, not
                                // from the sub package.
                                subPkgInfo2.createTime = info.createTime;
                            } else {
                                subPkgInfo2.downloadUrl = subPkgInfo.file.url;
                                subPkgInfo2.fileSize = subPkgInfo.file.size;
                                subPkgInfo2.md5 = subPkgInfo.file.md5;
                            }
                            // Converts the boolean to 1 or 0, matching the encoding used for
                            // skipDomainCheck.
                            subPkgInfo2.independent = subPkgInfo.independent ? 1 : 0;
                            miniAppInfo.subpkgs.add(subPkgInfo2);
                        }
                    }
                    // appMode is always a new default AppMode, matching the empty appMode object
                    // in dataJson.
                    miniAppInfo.appMode = new AppMode();
                    // shareId is taken from the entry's taskId.
                    miniAppInfo.shareId = info.taskId;
                    miniAppInfo.skipDomainCheck = info.skipDomainCheck ? 1 : 0;

                    //  处理ctList
                    if (info.ctList != null) {
                        // Each categoryList becomes one MiniAppCategory, in response order. A null
                        // ctList leaves categories unset.
                        miniAppInfo.categories = new ArrayList<MiniAppCategory>();
                        for (categoryList it : info.ctList) {
                            MiniAppCategory appCategory = new MiniAppCategory();
                            appCategory.categoryId = it.id;
                            appCategory.firstCategory = it.name;
                            ArrayList<MiniAppSubCategory> miniAppSubCategories = new ArrayList<>();
                            // secondaryCategories holds the sub-item names in the same order as
                            // subCategories.
                            ArrayList<String> tmpSecondaryCatrgorys = new ArrayList<>();
                            for (categoryItem categoryItem : it.subItems) {
                                // For a category with id 5 named "Tools" and one item (51,
                                // "Editors"), the category gets categoryId 5 and firstCategory
                                // "Tools". The sub category is built from 5, 51 and "Editors", and
                                // secondaryCategories becomes ["Editors"].
                                MiniAppSubCategory subCategory = new MiniAppSubCategory(it.id, categoryItem.id, categoryItem.name);
                                miniAppSubCategories.add(subCategory);
                                tmpSecondaryCatrgorys.add(categoryItem.name);
                            }
                            appCategory.subCategories = miniAppSubCategories;
                            // The names are copied into a fresh String array sized to the list.
                            appCategory.secondaryCategories = tmpSecondaryCatrgorys.toArray(new String[0]);
                            miniAppInfo.categories.add(appCategory);
                        }
                    }

                    try {
                        // The result carries both forms: the JSON view under one key and the
                        // MiniAppInfo object under the other.
                        result.put("mini_app_info_data_json", dataJson);
                        // The MiniAppInfo is put as a Java object, not as JSON, so readers must
                        // fetch it with opt or get and cast it.
                        result.put("mini_app_info_data", miniAppInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With no callback the result is built but dropped; nothing else reports it.
                    if (callback != null) {
                        callback.onReceiveResult(true, result);
                    }
                    // Returning here keeps the success path from ever reaching resultHandler.
                    return;
                }
                // Type 2 reports the same -11006 off-shelf error as an empty update list.
                case 2:
                    errCode = -11006;
                    errMsg = StringUtil.getString(R.string.mini_server_take_off);
                    resultHandler.sendError(callback, errCode, errMsg);
                    // break leaves the switch, and the method ends without anything further being
                    // reported.
                    break;

                // "No update" is reported as error -11004, not as success.
                case 0:
                    MiniAppLog.log("no update=", appId, TAG);
                    errCode = -11004;
                    // The message uses the update-type error text, and the code -11004 is what
                    // tells "no update" apart.
                    errMsg = StringUtil.getString(R.string.mini_server_update_type_error);
                    resultHandler.sendError(callback, errCode, errMsg);

                    break;
            }
        } else {
            QMLog.e(TAG, "parseCheckUpdate, error occurs, scCheckUpdate.updateList is null");
            errCode = -11003;
            errMsg = StringUtil.getString(R.string.mini_server_response_null);
            // A list missing from the body is reported as -11003, no response data.
            resultHandler.sendError(callback, errCode, errMsg);
            return;
        }
    }

    /**
     * appId is used only in log lines; stored configs use the appId from the response entry.
     */
    public AppletUpdateCallback(UpdateResultSender resultHandler, String appId, long timeout, AsyncResult callback) {
        this.resultHandler = resultHandler;
        this.appId = appId;
        this.callback = callback;
    }


}
