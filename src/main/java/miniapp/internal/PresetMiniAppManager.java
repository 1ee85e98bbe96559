/*
 * Installs mini apps that ship inside the host's assets, or in an archive file, into local
 * storage. The constructor indexes the presets folder by appId and keeps one version per id.
 * releasePresetMiniApp copies an indexed archive into the app directory, unzips it to a staging
 * folder and parses config.json. It then runs copyMainPkg, copyIcon, releaseSubPkgs and the api
 * and domain writers, and registers the result in the database. Shared preferences record released
 * ids and the host version last seen, so a preset is not released again until that version
 * changes.
 */
package miniapp.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.tmf.mini.api.bean.MiniInitConfig;
import com.tencent.tmfmini.sdk.annotation.ProxyService;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppPresetProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.AppMode;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.model.SubPkgInfo;
import com.tencent.tmfmini.sdk.launcher.utils.VersionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ProxyService(proxy = MiniAppPresetProxy.class)
public class PresetMiniAppManager implements MiniAppPresetProxy {
    private static final String TAG = "MiniAppPreset";
    private static final String CONF_FILE = "config.json";
    /**
     * Names of the staging archive and the extraction folder inside an app directory; both are
     * removed after a completed release.
     */
    private static final String APP_FOLDER = "presetTmp";
    private static final String PRESET_APKG = "presetTmp.apkg";

    /**
     * Keys for the last seen host version code and version name, and a prefix that is joined with
     * an appId to mark that preset as released.
     */
    private static final String PRE_HOST_APP_VC_KEY = "host_app_vc";
    private static final String PRE_HOST_APP_VN_KEY = "host_app_vn";
    private static final String PRE_PRESET_APP_KEY = "preset_mini_app_";


    /**
     * Filled by loadPresetIndex and read by releasePresetMiniApp; maps an appId to one asset
     * archive and its version.
     */
    public final Map<String, PresetInfo> presetInfos = new HashMap<>();

    /**
     * Holds the release flags and the host version; the whole store is cleared when
     * releasePresetMiniApp detects a host version change.
     */
    public final SharedPreferences presetPrefs = AppLoaderFactory.g().getSharedPreference(true, "tcmpp_presets_info");

    public PresetMiniAppManager() {
        loadPresetIndex(AppHolder.getContext());
    }

    /**
     * Index entry: full path of the archive inside assets and the version parsed from its file
     * name.
     */
    public static class PresetInfo {
        public String assetPath;
        public String version;
    }

    /**
     * Parses file names of the form appId_version.apkg or appId_version.zip, splitting at the last
     * underscore, so "app_a_1.2.3.zip" gives appId "app_a" and version "1.2.3". Names without an
     * underscore, with nothing between the underscore and the extension, or with other extensions
     * are skipped. For a repeated appId the stored entry is replaced only when
     * VersionUtil.versionCompare(stored, new) is positive.
     */
    public final void loadPresetIndex(Context context) {
        MiniInitConfig conf = AppHolder.initConfig;

        // Without an init config that names a presets asset folder nothing is indexed; an
        // IOException from listing is logged and adds nothing.
        if (conf != null && !TextUtils.isEmpty(conf.getAssetPathOfPresets())) {
            try {
                String[] list = context.getAssets().list(conf.getAssetPathOfPresets());
                if (list != null) {
                    for (String name : list) {
                        PresetInfo presetInfo = null;
                        String appId = null;
                        String version = null;
                        if (name.endsWith(".apkg")) {
                            int pos = name.lastIndexOf("_");
                            if (pos == -1) {
                                continue;
                            }
                            String versionWithExt = name.substring(pos + 1);
                            // Rejects a name like "x_.apkg", where only the extension follows the
                            // underscore.
                            if (versionWithExt.length() <= ".apkg".length()) {
                                continue;
                            }
                            version = versionWithExt.substring(0, versionWithExt.length() - ".apkg".length());
                            appId = name.substring(0, pos);
                            PresetInfo info = presetInfos.get(appId);
                            if (info != null
                                    && VersionUtil.versionCompare(info.version, version) <= 0) {
                                continue;
                            }
                            presetInfo = new PresetInfo();
                            presetInfo.version = version;
                            presetInfo.assetPath = conf.getAssetPathOfPresets() + "/" + name;
                        } else if (name.endsWith(".zip")) {
                            int pos = name.lastIndexOf("_");
                            if (pos == -1) {
                                continue;
                            }
                            String versionWithExt = name.substring(pos + 1);
                            if (versionWithExt.length() <= ".zip".length()) {
                                continue;
                            }
                            version = versionWithExt.substring(0, versionWithExt.length() - ".zip".length());
                            appId = name.substring(0, pos);
                            PresetInfo info = presetInfos.get(appId);
                            if (info != null
                                    && VersionUtil.versionCompare(info.version, version) <= 0) {
                                continue;
                            }
                            presetInfo = new PresetInfo();
                            presetInfo.version = version;
                            presetInfo.assetPath = conf.getAssetPathOfPresets() + "/" + name;
                        }
                        if (presetInfo != null) {
                            presetInfos.put(appId, presetInfo);
                        }
                    }
                }
            } catch (IOException e) {
                QMLog.e(TAG, "init preset info error:" + e);
            }
        }
    }


    /**
     * Releases one indexed preset. It is skipped when its flag is already set or when
     * VersionUtil.versionCompare(cached.version, preset version) is at most zero. cached may be
     * null, and it also decides whether the app is handled as a game.
     */
    @Override
    public void releasePresetMiniApp(Context context, String appId, MiniAppInfo cached) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        PresetInfo presetInfo = presetInfos.get(appId);

        if (presetInfo != null) {
            // The stored code defaults to 0, so on the first run any positive host version code
            // takes the reset branch and records the host version; vc and vn fall back to 1 and
            // "1.0.0" if the package lookup fails.
            int old_vc = presetPrefs.getInt(PRE_HOST_APP_VC_KEY, 0);
            int vc = 1;
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                vc = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String old_vn = presetPrefs.getString(PRE_HOST_APP_VN_KEY, "");
            String vn = "1.0.0";
            packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                vn = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Clearing wipes the release flag of every preset, not just this appId, so all of them
            // become eligible again.
            if (vc > old_vc || VersionUtil.versionCompare(old_vn, vn) > 0) {
                QMLog.i(TAG, "host version changed, " + appId + " needs to release again.");
                // 清理原有的数据
                presetPrefs.edit().clear().apply();
                // 存储新的vc
                presetPrefs.edit().putInt(PRE_HOST_APP_VC_KEY, vc).apply();
                presetPrefs.edit().putString(PRE_HOST_APP_VN_KEY, vn).apply();
            }

            boolean isAlreadyReleased = presetPrefs.getBoolean(PRE_PRESET_APP_KEY + appId, false);

            if (isAlreadyReleased) {
                MiniAppLog.log(appId, " is already released.", TAG);
                presetInfo = null;
            } else if (cached != null
                    && VersionUtil.versionCompare(cached.version, presetInfo.version) <= 0) {
                BuilderLog.log(new StringBuilder().append("local cached version is newer than preset. appid=").append(appId).append(",cacheVersion=")
                        .append(cached.version).append(",presetVersion="), presetInfo.version, TAG);
                presetInfo = null;
            }
        }

        if (presetInfo != null) {
            try {
                // With no cached record the app is handled as a non-game for the directory and
                // unpack choices.
                boolean isMiniGame = cached != null && cached.isEngineTypeMiniGame();
                InputStream is = context.getAssets().open(presetInfo.assetPath);
                String appDir = MiniAppPathUtil.getAppDir(appId, isMiniGame);
                String tmpPkgPath = appDir + "/" + PRESET_APKG;

                // Leftovers from an earlier attempt are deleted before copying and unzipping, so
                // stale files cannot mix into this release.
                FileUtils.deleteFile(tmpPkgPath);
                FileUtils.copyInputStreamToPath(is, tmpPkgPath);

                String dir = appDir + "/" + APP_FOLDER;
                FileUtils.deleteDirectory(dir);
                ZipUtil.unzip(tmpPkgPath, dir);

                // Only a config.json at the archive root drives the install; without it nothing is
                // registered, yet the flag is still set below.
                File cfgFile = new File(dir + "/" + CONF_FILE);
                if (cfgFile.exists()) {
                    String content = FileUtils.readFileToStr(cfgFile);
                    QMLog.i(TAG, "releasePresetMiniApp configJson=" + content);

                    if (!TextUtils.isEmpty(content)) {
                        JSONObject config = new JSONObject(content);
                        // parseAppInfo requires the config's appId and version to equal those from
                        // the file name, so an archive whose name disagrees with its config stops
                        // here, with the flag unset.
                        MiniAppInfo miniAppInfo = parseAppInfo(config, appId, presetInfo.version);
                        if (miniAppInfo == null) {
                            QMLog.e(TAG, "parse app info failed. " + appId);
                            return;
                        }

                        if (!copyMainPkg(miniAppInfo, dir, isMiniGame)) {
                            QMLog.e(TAG, "copy main pkg failed. " + appId);
                            return;
                        }
                        if (!copyIcon(miniAppInfo, dir)) {
                            QMLog.e(TAG, "copy icon failed, appId=" + appId + ",url=" + miniAppInfo.iconUrl);
                        }

                        releaseSubPkgs(miniAppInfo, config, dir, isMiniGame);

                        applyApiList(miniAppInfo, config);

                        applyDomainList(miniAppInfo, config);

                        AppLoaderFactory.g().getMiniServer().addMiniAppToDb(miniAppInfo);
                    }
                }

                // The early returns above skip both the flag and the cleanup; the next attempt
                // deletes those staging files before copying again.
                presetPrefs.edit().putBoolean(PRE_PRESET_APP_KEY + appId, true).apply();

                // release完需要删除preset apkg
                FileUtils.deleteDirectory(dir);
                FileUtils.deleteFile(tmpPkgPath);
            } catch (IOException | JSONException e) {
                ErrorLog.log("release preset error:", e, TAG);
            }
        }
    }

    /**
     * Puts the main package under the app path as mini.wxapkg, or unpacks it for a game, and
     * returns false on any failure. Candidates are appId.tmfapkg, then APP.tmfapkg, then
     * __APP__.tmfapkg. With a secKey the same names ending in .zip are tried instead, and the file
     * is decrypted and unzipped before the copy. For appId "demo" the first candidates are
     * "demo.tmfapkg" and "demo.zip".
     */
    public final boolean copyMainPkg(MiniAppInfo miniAppInfo, String tmpDir, boolean isMiniGame) {
        String appPathRoot = MiniAppPathUtil.getAppPath(miniAppInfo);
        String mainPkgPath = tmpDir + "/" + miniAppInfo.appId + ".tmfapkg";
        // appId comes from config.json, so an id with path segments such as "../x" would resolve
        // outside tmpDir; it is rejected before anything is deleted.
        if (!isInsideDir(tmpDir, mainPkgPath)) {
            QMLog.e(TAG, "invalid appId " + miniAppInfo.appId);
            return false;
        }
        // Removes the previously installed files so nothing of an older version remains; the icon
        // and sub packages are written into this path afterwards.
        FileUtils.deleteDirectory(appPathRoot);

        String mainSkPkgPath = "";
		if (!TextUtils.isEmpty(miniAppInfo.secKey)) {
			mainSkPkgPath = mainPkgPath.replace(".tmfapkg", ".zip");
		}

		// The last .zip candidate is used without an existence check.
		if (!TextUtils.isEmpty(mainSkPkgPath) && !FileChecker.exists(mainSkPkgPath)){
			mainSkPkgPath = tmpDir + "/APP.tmfapkg";
			mainSkPkgPath = mainSkPkgPath.replace(".tmfapkg", ".zip");
			if (!FileChecker.exists(mainSkPkgPath)) {
				mainSkPkgPath = tmpDir + "/__APP__.tmfapkg";
				mainSkPkgPath = mainSkPkgPath.replace(".tmfapkg", ".zip");
			}
		}

		if (!TextUtils.isEmpty(mainSkPkgPath)){
			String secKey = miniAppInfo.secKey;
			SharkManager.ensureInit();
			// ensureInit runs first because the key is built from SharkManager.configInfo.customId
			// together with the app's createTime and appId; it is lowercased before use.
			String vKey = VKeyUtil.generate(SharkManager.configInfo.customId,miniAppInfo.createTime,miniAppInfo.appId);
			// For appId "demo" the decrypted file is tmpDir/demo.zip_dec and it unzips into
			// tmpDir/unzip, beside the source.
			String decPath = mainSkPkgPath + "_dec";
			try {
				ResponseHelper.decrypt(secKey, vKey.toLowerCase(), mainSkPkgPath, decPath);

				FileUtils.deleteFile(mainSkPkgPath);
				File decFile = new File(decPath);
				String decPathRoot = decFile.getParent();
				String unzipPath = decPathRoot + File.separator + "unzip";

				int uzipResult = ZipUtil.unzip(decPath, unzipPath);
				if(uzipResult == 0) {
					File unzipTmpFolder = new File(unzipPath);

					if (unzipTmpFolder.exists()) {
						File[] listFiles = unzipTmpFolder.listFiles();

						if (listFiles != null&&listFiles.length>0) {
							// Only the first listed entry becomes mini.wxapkg; listFiles gives no
							// defined order, so a decrypted archive holding one file is the
							// predictable case.
							File main = listFiles[0];
							String mainPkgPath_new = appPathRoot + "/mini.wxapkg";
							boolean copied = FileUtils.copyFile(main.getAbsolutePath(), mainPkgPath_new);
							FileUtils.deleteDirectory(unzipPath);
							FileUtils.deleteFile(decPath);
							QMLog.d(TAG, "cp file " + main + " to " + mainPkgPath_new + " : " + copied);
							return copied;
						}
					}

					QMLog.e(TAG, "unzip folder not exists ");
					return false;
				}else{
					QMLog.e(TAG, "unzip failed " + uzipResult);
					FileUtils.deleteFile(decPath);
					FileUtils.deleteDirectory(unzipPath);
					return false;
				}
			}catch (Exception e) {
				ErrorLog.log("error ", e, TAG);
				return false;
			}
		}else{
			// Plain lookup; the last candidate, __APP__.tmfapkg, is taken without an existence
			// check.
			if (!FileChecker.exists(mainPkgPath)) {
				mainPkgPath = tmpDir + "/APP.tmfapkg";
				if (!FileChecker.exists(mainPkgPath)) {
					mainPkgPath = tmpDir + "/__APP__.tmfapkg";
				}
			}

			String mainPkgPath_new = appPathRoot + "/mini.wxapkg";

			if(isMiniGame){
				String unpackPath = appPathRoot + File.separator + "unpack";

				boolean  unpacked;
				// Holding the GamePkgUnpacker class lock keeps two calls through this path from
				// unpacking at the same time.
				synchronized(GamePkgUnpacker.class){
					unpacked = GamePkgUnpacker.unpack(mainPkgPath, unpackPath, "", false);
				}

				if (unpacked) {
					// The main package is recorded under the name "__APP__"; releaseSubPkgs
					// records sub packages under their own names.
					GameSupportChecker.markUnpacked(miniAppInfo, "__APP__");
					return true;
				}

				return false;
			}

			return FileUtils.copyFile(mainPkgPath, mainPkgPath_new);
		}
    }

    public final boolean copyIcon(MiniAppInfo miniAppInfo, String tmpDir) {
        if (TextUtils.isEmpty(miniAppInfo.iconUrl)) {
            return false;
        }
        String appPathRoot = MiniAppPathUtil.getAppPath(miniAppInfo);
        String icon = tmpDir + File.separator + miniAppInfo.iconUrl;
        String newIcon = appPathRoot + (miniAppInfo.isEngineTypeMiniGame() ? File.separator + "unpack" : "") + File.separator + miniAppInfo.iconUrl;
        if (!isInsideDir(tmpDir, icon) || !isInsideDir(appPathRoot, newIcon)) {
            return false;
        }
        miniAppInfo.iconUrl = "file://" + newIcon;
        return FileUtils.copyFile(icon, newIcon);
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows links, then requires the
     * target to start with the base plus a separator. So "/a/bc" is not inside "/a/b", and the
     * base itself does not count. A resolution error counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Collects (domainType, domain) pairs from items with a positive domainType and skips empty
     * domains. With none left, any stored config for the appId is removed. Example:
     * [{"domainType":1,"domains":["a.com",""]},{"domainType":0,"domains":["b.com"]}] stores the
     * single entry (1, "a.com").
     */
    public final void applyDomainList(MiniAppInfo miniAppInfo, JSONObject config) {
        ArrayList<DomainConfig.DomainEntry> domainEntries = new ArrayList<>();
        JSONArray domainList = config.optJSONArray("domainList");

        if (domainList != null) {
            for (int i = 0; i < domainList.length(); i++) {
                JSONObject item = domainList.optJSONObject(i);

                if (item != null) {
                    int type = item.optInt("domainType", 0);
                    JSONArray domainArray = item.optJSONArray("domains");

                    if (type > 0 && domainArray != null) {

                        for (int dmi = 0; dmi < domainArray.length(); dmi++) {
                            String domain = domainArray.optString(dmi);
                            if (!TextUtils.isEmpty(domain)) {
                                domainEntries.add(new DomainConfig.DomainEntry(type, domain));
                            }
                        }
                    }
                }
            }
        }

        if (domainEntries.size() > 0) {
            DomainConfig domainConfig = new DomainConfig();
            domainConfig.entries = domainEntries;
            DomainConfigManager.getInstance().putDomainConfig(miniAppInfo.appId, domainConfig);
        } else {
            DomainConfigManager.getInstance().removeDomainConfig(miniAppInfo.appId);
        }
    }

    /**
     * Empty strings are dropped, so an array holding only empty strings stores an empty list
     * rather than removing it; the update time is reset to 0 whenever a list is stored.
     */
    public final void applyApiList(MiniAppInfo miniAppInfo, JSONObject config) {
        JSONArray apiList = config.optJSONArray("apiList");
        // 如果没有该数组或者长度为0，则清空预置的apiList
        if (apiList == null || apiList.length() == 0) {
            ApiConfigManager.getInstance().removeApiList(miniAppInfo.appId);
            ApiConfigManager.getInstance().removeUpdateTime(miniAppInfo.appId);
        } else {
            // 更新预置的apiList
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < apiList.length(); i++) {
                String apiValue = apiList.optString(i);
                if (!TextUtils.isEmpty(apiValue)) {
                    arrayList.add(apiValue);
                }
            }
            ApiConfigManager.getInstance().putApiList(miniAppInfo.appId, arrayList);
            ApiConfigManager.getInstance().putUpdateTime(miniAppInfo.appId, 0L);
        }
    }

    /**
     * Replaces subpkgs with only the entries that were unpacked (games) or copied; with no subPkgs
     * array the field keeps its value. Entries with an empty subPkgPath, or a path leaving tmpDir,
     * are skipped, and a trailing slash is trimmed, so "pages/" becomes "pages". A non-object
     * element throws and ends the loop, keeping the entries already added.
     */
    public final void releaseSubPkgs(MiniAppInfo miniAppInfo, JSONObject config, String tmpDir, boolean isMiniGame) {
        try {
            JSONArray subPkgs = config.optJSONArray("subPkgs");

            if (subPkgs != null) {
                miniAppInfo.subpkgs = new ArrayList<>();

                for (int i = 0; i < subPkgs.length(); i++) {
                    JSONObject sub = subPkgs.getJSONObject(i);

                    if (sub != null) {
                        SubPkgInfo subPkgInfo = new SubPkgInfo();
                        subPkgInfo.independent = sub.optInt("independent", 0);
                        subPkgInfo.subPkgName = sub.optString("subPkgName", "");
                        if (subPkgInfo.subPkgName.endsWith("/")) {
                            subPkgInfo.subPkgName = subPkgInfo.subPkgName.substring(0, subPkgInfo.subPkgName.length() - 1);
                        }

                        subPkgInfo.secKey = sub.optString("secretKey", "");

                        String subPkgPath = sub.optString("subPkgPath", "");
                        if (!TextUtils.isEmpty(subPkgPath)) {
                            if (!isInsideDir(tmpDir, tmpDir + "/" + subPkgPath)) {
                                QMLog.e(TAG, "invalid subPkgPath " + subPkgPath);
                                continue;
                            }
                            boolean released = false;

                            if(isMiniGame){
                                String appPathRoot = MiniAppPathUtil.getAppPath(miniAppInfo);
                                String mainPkgPath = tmpDir + "/" + subPkgPath;
                                String unpackPath = appPathRoot + File.separator + "unpack";

                                released = GamePkgUnpacker.unpack(mainPkgPath, unpackPath, subPkgInfo.subPkgName, true);

                                if(released) {
                                    GameSupportChecker.markUnpacked(miniAppInfo, subPkgInfo.subPkgName);
                                }
                            }else{
                                released = copySubPkg(miniAppInfo, subPkgInfo, tmpDir + "/" + subPkgPath);
                            }


                            if (released) {
                                miniAppInfo.subpkgs.add(subPkgInfo);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            QMLog.e(TAG, "releaseSubPkgs error:" + e);
        }
    }

    /**
     * Copies one sub package to the app path as name.wxapkg with every slash removed, so "pkg/a"
     * becomes "pkga.wxapkg". Only .tmfapkg and .zip sources are accepted. With a secKey it
     * decrypts with the same key scheme as copyMainPkg, unzips, and copies the first extracted
     * entry.
     */
    public final boolean copySubPkg(MiniAppInfo miniAppInfo, SubPkgInfo subPkgInfo, String subPkgPath) {
        if (!subPkgPath.endsWith(".tmfapkg") && !subPkgPath.endsWith(".zip")) {
            return false;
        }

        String appPathRoot = MiniAppPathUtil.getAppPath(miniAppInfo);

        String subPkgNewPath = appPathRoot + "/" + subPkgInfo.subPkgName.replace("/", "") + ".wxapkg";

        if (!TextUtils.isEmpty(subPkgInfo.secKey)){


			String secKey = subPkgInfo.secKey;
			SharkManager.ensureInit();
			String vKey = VKeyUtil.generate(SharkManager.configInfo.customId,miniAppInfo.createTime,miniAppInfo.appId);

			// The unzip folder sits beside the source, so sub packages in the same directory share
			// it; deleting it after each copy keeps the first-entry pick from seeing another
			// package's files.
			String decPath = subPkgPath + "_dec";
			try {
				ResponseHelper.decrypt(secKey, vKey.toLowerCase(), subPkgPath, decPath);

				FileUtils.deleteFile(subPkgPath);
				File decFile = new File(decPath);
				String decPathRoot = decFile.getParent();
				String unzipPath = decPathRoot + File.separator + "unzip";

				int uzipResult = ZipUtil.unzip(decPath, unzipPath);
				if(uzipResult == 0) {
					File unzipTmpFolder = new File(unzipPath);

					if (unzipTmpFolder.exists()) {
						File[] listFiles = unzipTmpFolder.listFiles();

						if (listFiles != null&&listFiles.length>0) {
							File main = listFiles[0];
							QMLog.d(TAG, "cp file " + main + " to " + subPkgNewPath);
							boolean copied = FileUtils.copyFile(main.getAbsolutePath(), subPkgNewPath);
							FileUtils.deleteDirectory(unzipPath);
							FileUtils.deleteFile(decPath);
							return copied;
						}
					}
				}else{
					QMLog.e(TAG, "unzip failed " + uzipResult);
					FileUtils.deleteFile(decPath);
					FileUtils.deleteDirectory(unzipPath);
					return false;
				}
			}catch (Exception e) {
				// The encrypted source may already be deleted at this point; only the decrypted
				// file is cleaned up.
				QMLog.e(TAG, "error " + e);
				FileUtils.deleteFile(decPath);
				return false;
			}
			InfoLogger.log("copy sub pkg success ", subPkgNewPath, TAG);
		}

        return FileUtils.copyFile(subPkgPath, subPkgNewPath);
    }

    /**
     * The config must carry expectedAppId and expectedVersion. A mismatch, or a missing "appId"
     * or "version", returns null. Name and description default to the appId, secKey to "" and
     * createTime to 0 when absent.
     */
    public final MiniAppInfo parseAppInfo(JSONObject config, String expectedAppId, String expectedVersion) {
        try {
            MiniAppInfo miniAppInfo = new MiniAppInfo();
            miniAppInfo.appId = config.getString("appId");
            if (!TextUtils.equals(miniAppInfo.appId, expectedAppId)) {
                QMLog.e(TAG, "unmatched appId. config.appId=" + miniAppInfo.appId + ", name.appId=" + expectedAppId);
                return null;
            }
            miniAppInfo.version = config.getString("version");
            if (!TextUtils.equals(miniAppInfo.version, expectedVersion)) {
                QMLog.e(TAG, "unmatched version. appId=" + expectedAppId + ", config.version=" + miniAppInfo.version + ", name.version=" + expectedVersion);
                return null;
            }

            miniAppInfo.engineType = 0;
            miniAppInfo.name = config.optString("appName", miniAppInfo.appId);
            miniAppInfo.desc = config.optString("appDesc", miniAppInfo.appId);
            miniAppInfo.iconUrl = config.optString("icon", "");
            miniAppInfo.verType = config.optInt("verType", 0);
            miniAppInfo.wxAppId = config.optString("wxAppId", "");
            miniAppInfo.privacyAgreementUrl = config.optString("privacyUrl", "");

            miniAppInfo.engineType = config.optInt("engineType", 0);
            miniAppInfo.deviceOrientation = config.optInt("deviceOrientation", 0);

            // secretKey and createTime feed key generation in copyMainPkg and copySubPkg; an empty
            // secretKey selects the plain copy path.
            miniAppInfo.secKey = config.optString("secretKey");
            miniAppInfo.createTime =  config.optLong("createTime");

            miniAppInfo.appMode = new AppMode();

            return miniAppInfo;
        } catch (JSONException e) {
            QMLog.e(TAG, "parse app info error:" + e);
        }
        return null;
    }

    /**
     * Installs an app from an assets file. The appId comes from its config.json, not from a file
     * name, and is returned, or "" on failure. Staging uses the fixed "offline" app directory. It
     * writes no release flag and no api or domain lists, and sets verType to 9. If config.json is
     * missing or empty it still cleans up and returns "offline".
     */
    @Override
    public String releaseOfflineMiniAppFromAssets(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }

        String appId = "offline";
        try {
            InputStream is = context.getAssets().open(fileName);
            String appDir = MiniAppPathUtil.getAppDir("offline", false);
            String tmpPkgPath = appDir + "/" + PRESET_APKG;

            FileUtils.deleteFile(tmpPkgPath);
            FileUtils.copyInputStreamToPath(is, tmpPkgPath);

            String dir = appDir + "/" + APP_FOLDER;
            FileUtils.deleteDirectory(dir);
            ZipUtil.unzip(tmpPkgPath, dir);

            File cfgFile = new File(dir + "/" + CONF_FILE);
            if (cfgFile.exists()) {
                String content = FileUtils.readFileToStr(cfgFile);
                QMLog.i(TAG, "releaseOfflineMiniAppFromAssets configJson=" + content);

                if (!TextUtils.isEmpty(content)) {
                    JSONObject config = new JSONObject(content);
                    appId = config.optString("appId");
                    // The config's own appId and version are passed, so the match checks compare
                    // the config with itself; a missing "appId" or "version" still returns null.
                    MiniAppInfo miniAppInfo = parseAppInfo(config, appId, config.optString("version"));
                    if (miniAppInfo == null) {
                        QMLog.e(TAG, "releaseOfflineMiniAppFromAssets parse app info failed. " + appId);
                        return "";
                    }

                    // Game handling follows the parsed engineType here, whereas
                    // releasePresetMiniApp takes it from the cached record.
                    boolean isMiniGame = miniAppInfo.isEngineTypeMiniGame();

                    miniAppInfo.verType = 9;

                    if (!copyMainPkg(miniAppInfo, dir, isMiniGame)) {
                        QMLog.e(TAG, "releaseOfflineMiniAppFromAssets copy main pkg failed. " + appId);
                        return "";
                    }
                    if (!copyIcon(miniAppInfo, dir)) {
                        QMLog.e(TAG, "releaseOfflineMiniAppFromAssets copy icon failed, appId=" + appId + ",url=" + miniAppInfo.iconUrl);
                    }

                    releaseSubPkgs(miniAppInfo, config, dir, isMiniGame);

                    AppLoaderFactory.g().getMiniServer().addMiniAppToDb(miniAppInfo);
                }
            }

            // release完需要删除preset apkg
            FileUtils.deleteDirectory(dir);
            FileUtils.deleteFile(tmpPkgPath);
            return appId;
        } catch (IOException | JSONException e) {
            ErrorLog.log("releaseOfflineMiniAppFromAssets release preset error:", e, TAG);
        }

        return "";
    }

    /**
     * Same flow for an archive on disk. It is unzipped directly into the offline staging folder
     * without a temporary copy, and only that folder is deleted afterwards, so the source file is
     * kept.
     */
    @Override
    public String releaseOfflineMiniAppFromFile(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return "";
        }
        try {
            String appId = "offline";
            String dir = MiniAppPathUtil.getAppDir("offline", false) + "/" + APP_FOLDER;
            FileUtils.deleteDirectory(dir);
            ZipUtil.unzip(filePath, dir);

            File cfgFile = new File(dir + "/" + CONF_FILE);
            if (cfgFile.exists()) {
                String content = FileUtils.readFileToStr(cfgFile);
                QMLog.i(TAG, "releaseOfflineMiniAppFromFile configJson=" + content);

                if (!TextUtils.isEmpty(content)) {
                    JSONObject config = new JSONObject(content);
                    appId = config.optString("appId");
                    MiniAppInfo miniAppInfo = parseAppInfo(config, appId, config.optString("version"));
                    if (miniAppInfo == null) {
                        QMLog.e(TAG, "releaseOfflineMiniAppFromFile parse app info failed. " + appId);
                        return "";
                    }

                    boolean isMiniGame = miniAppInfo.isEngineTypeMiniGame();

                    miniAppInfo.verType = 9;

                    if (!copyMainPkg(miniAppInfo, dir, isMiniGame)) {
                        QMLog.e(TAG, "releaseOfflineMiniAppFromFile copy main pkg failed. " + appId);
                        return "";
                    }

                    if (!copyIcon(miniAppInfo, dir)) {
                        QMLog.e(TAG, "releaseOfflineMiniAppFromFile copy icon failed, appId=" + appId + ",url=" + miniAppInfo.iconUrl);
                    }

                    releaseSubPkgs(miniAppInfo, config, dir, isMiniGame);

                    AppLoaderFactory.g().getMiniServer().addMiniAppToDb(miniAppInfo);
                }
            }

            // release完需要删除preset apkg
            FileUtils.deleteDirectory(dir);
            return appId;
        } catch (JSONException e) {
            QMLog.e(TAG, "releaseOfflineMiniAppFromFile release preset error:" + e);
        }
        return "";
    }
}
