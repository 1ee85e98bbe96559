/*
 * Builds those result JSONs from gateway update records. buildUpdateResult converts one
 * MiniAppUpdateInfo through toMiniAppInfo and wraps both the object and a flat JSON summary with
 * the code, notifyFailure hands a failure to an AsyncResult, and toEntDomainConfig maps enterprise
 * domains. toMiniAppInfo picks the encrypted or plain package for the main package and each sub
 * package, derives sub-package names and copies categories. No state is kept between calls.
 */
package miniapp.internal;

import Protocol.MMiniApp.EntDomain;
import Protocol.MMiniApp.FileInfo;
import Protocol.MMiniApp.MiniAppUpdateInfo;
import Protocol.MMiniApp.categoryItem;
import Protocol.MMiniApp.categoryList;

import android.text.TextUtils;

import com.tencent.tmf.mini.api.bean.MiniAppCategory;
import com.tencent.tmf.mini.api.bean.MiniAppSubCategory;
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
 * Turns the gateway's mini program answers into what the launch reads: a result JSON holding the
 * app's MiniAppInfo ("mini_app_info_data"), its JSON view ("mini_app_info_data_json") and the
 * code ("retCode"); failures are {"retCode", "errMsg"}.
 */
public class ResponseUtil {

    private static final String TAG = "MiniAppInfoRequestRPC";

    public static void notifyFailure(AsyncResult result, int code, String msg) {
        // With no receiver nothing is built or sent.
        if (result == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("retCode", code);
            json.put("errMsg", msg);
        } catch (JSONException e) {
            // On a put failure the error is logged and the receiver still gets false with whatever
            // keys were set.
            QMLog.e(TAG, "notifyFailure", e);
        }
        result.onReceiveResult(false, json);
    }

    /**
     * The domains of an enterprise as a domain config of (type, domain) entries.
     */
    public static DomainConfig toEntDomainConfig(ArrayList<EntDomain> domainList) {
        DomainConfig config = new DomainConfig();
        config.domains = new ArrayList<>();
        for (EntDomain domain : domainList) {
            // One entry per EntDomain, in the list's order.
            config.domains.add(new DomainConfig.DomainEntry(domain.domainType, domain.domain));
        }
        return config;
    }

    /**
     * The result for one updated app; extra's keys are added to the JSON view when given.
     */
    public static JSONObject buildUpdateResult(MiniAppUpdateInfo info, JSONObject extra, int retCode) {
        // The app info is built first because the JSON view reads its icon, download url, file
        // size and domain flag, which toMiniAppInfo resolves from the secure or plain package.
        MiniAppInfo appInfo = toMiniAppInfo(info);
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("appId", info.appId);
            data.put("appName", info.name);
            data.put("icon", appInfo.iconUrl == null ? "" : appInfo.iconUrl);
            data.put("donwLoadUrl", appInfo.downloadUrl == null ? "" : appInfo.downloadUrl);
            data.put("version", info.version);
            data.put("versionId", info.miniAppMd5);
            data.put("type", 0);
            data.put("desc", info.intro);
            data.put("appMode", new JSONObject());
            JSONObject ext = new JSONObject();
            ext.put("file_size", appInfo.fileSize);
            data.put("mainExt", ext);
            data.put("skipDomainCheck", appInfo.skipDomainCheck);
            // Extra keys are put last, so one already present is replaced; for example an extra
            // "type" overrides the 0 set above.
            if (extra != null) {
                for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    data.put(key, extra.opt(key));
                }
            }
            result.put("retCode", retCode);
            result.put("mini_app_info_data_json", data);
            // The MiniAppInfo object is stored as an object, not as JSON, and readers cast it back
            // out.
            result.put("mini_app_info_data", appInfo);
        } catch (JSONException e) {
            QMLog.e(TAG, "buildUpdateResult", e);
        }
        return result;
    }

    private static MiniAppInfo toMiniAppInfo(MiniAppUpdateInfo info) {
        MiniAppInfo appInfo = new MiniAppInfo();
        appInfo.appId = info.appId;
        appInfo.verType = 0;
        appInfo.version = info.version;
        appInfo.name = info.name;
        appInfo.desc = info.intro;
        appInfo.engineType = info.engineType;
        appInfo.wxAppId = info.wxAppId;
        appInfo.privacyAgreementUrl = info.privacyAgreementUrl;
        appInfo.shareId = info.taskId;
        // The boolean becomes 1 or 0 for the int field.
        appInfo.skipDomainCheck = info.skipDomainCheck ? 1 : 0;
        appInfo.appMode = new AppMode();
        if (info.icon != null) {
            appInfo.iconUrl = info.icon.url;
        }
        FileInfo pkg = info.pkg;
        if (pkg != null) {
            // When the encrypted copy is offered, its url, size, md5 and secret key are used and
            // the record's create time is copied along; otherwise only the plain url, size and md5
            // are set.
            if (SecurePkgChecker.isSecurePkg(pkg)) {
                appInfo.downloadUrl = pkg.securePkgUrl;
                appInfo.fileSize = pkg.securePkgSize;
                appInfo.md5 = pkg.securePkgMd5;
                appInfo.secKey = pkg.secretKey;
                appInfo.createTime = info.createTime;
            } else {
                appInfo.downloadUrl = pkg.url;
                appInfo.fileSize = pkg.size;
                appInfo.md5 = pkg.md5;
            }
        }
        // A first page is set only when both its path and its package name are non-empty.
        if (info.firstSubPkg != null && !TextUtils.isEmpty(info.firstSubPkg.pagePath)
                && !TextUtils.isEmpty(info.firstSubPkg.pkgName)) {
            appInfo.firstPage = new FirstPageInfo();
            appInfo.firstPage.pagePath = info.firstSubPkg.pagePath;
            String pkgName = info.firstSubPkg.pkgName;
            // Example: "pkgA/" drops its last character and gives "pkgA"; a name without the
            // trailing slash gives "".
            appInfo.firstPage.subPkgName = pkgName.endsWith("/") ? PkgNameUtil.trimTail(pkgName, 1, 0) : "";
        }
        if (info.subPkgList != null && info.subPkgList.size() > 0) {
            appInfo.subpkgs = new ArrayList<>();
            for (Protocol.MMiniApp.SubPkgInfo sub : info.subPkgList) {
                SubPkgInfo subPkg = new SubPkgInfo();
                // Same naming rule, with a null name also giving ""; each entry is added even when
                // it has no file.
                subPkg.subPkgName = sub.pkgName != null && sub.pkgName.endsWith("/") ? PkgNameUtil.trimTail(sub.pkgName, 1, 0) : "";
                if (sub.file != null) {
                    if (SecurePkgChecker.isSecurePkg(sub.file)) {
                        subPkg.downloadUrl = sub.file.securePkgUrl;
                        subPkg.fileSize = sub.file.securePkgSize;
                        subPkg.md5 = sub.file.securePkgMd5;
                        subPkg.secKey = sub.file.secretKey;
                        subPkg.createTime = info.createTime;
                    } else {
                        subPkg.downloadUrl = sub.file.url;
                        subPkg.fileSize = sub.file.size;
                        subPkg.md5 = sub.file.md5;
                    }
                }
                subPkg.independent = sub.independent ? 1 : 0;
                appInfo.subpkgs.add(subPkg);
            }
        }
        // Each category's sub items are listed twice, as MiniAppSubCategory objects carrying the
        // parent id and as a name array in the same order; null subItems give empty ones.
        if (info.ctList != null) {
            List<MiniAppCategory> categories = new ArrayList<>();
            for (categoryList list : info.ctList) {
                MiniAppCategory category = new MiniAppCategory();
                category.categoryId = list.id;
                category.firstCategory = list.name;
                ArrayList<MiniAppSubCategory> subCategories = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                if (list.subItems != null) {
                    for (categoryItem item : list.subItems) {
                        subCategories.add(new MiniAppSubCategory(list.id, item.id, item.name));
                        names.add(item.name);
                    }
                }
                category.subCategories = subCategories;
                category.secondaryCategories = names.toArray(new String[0]);
                categories.add(category);
            }
            // Both fields share the same list instance.
            appInfo.categories = categories;
            appInfo.miniAppCategories = categories;
        }
        return appInfo;
    }
}
