/*
 * Describes a mini app for display and validation, built either from loose fields or from a
 * MiniAppInfo. Every constructor chains to the nine-argument one and then fills the category
 * fields. The list-taking one also flattens the category list into the appCategory text, and the
 * MiniAppInfo constructor goes through it, so both fields are set there.
 */
package com.tencent.tmf.mini.api.bean;

import android.text.TextUtils;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.util.List;

public class MiniApp {
    public String appId;
    public String name;
    public String iconUrl;
    public String appIntro;
    public String appDeveloper;
    public String version;
    public int appVerType;
    public long time;
    public MiniEngineType engineType;
    public String appCategory;
    public List<MiniAppCategory> appCategories;

    /**
     * Values expected in appVerType; the MiniAppInfo constructor copies its verType there
     * unchanged.
     */
    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_DEVELOP = 1;
    public static final int TYPE_PREVIEW = 2;
    public static final int TYPE_EXPERIENCE = 3;
    public static final int TYPE_OFFLINE = 9;

    public MiniApp(String appId, int appVerType, String version, String name,
                   String iconUrl, String appIntro, String appDeveloper, long time, MiniEngineType engineType) {
        this.appId = appId;
        this.name = name;
        this.version = version;
        this.iconUrl = iconUrl;
        this.appIntro = appIntro;
        this.appDeveloper = appDeveloper;
        this.appVerType = appVerType;
        this.time = time;
        this.engineType = engineType;
    }

    public MiniApp(String appId, int appVerType, String version, String name,
                   String iconUrl, String appIntro, String appDeveloper, long time, String appCategory, MiniEngineType engineType) {
        // appCategory is taken as given, and appCategories is left null.
        this(appId, appVerType, version, name, iconUrl, appIntro, appDeveloper, time, engineType);
        this.appCategory = appCategory;
    }

    public MiniApp(String appId, int appVerType, String version, String name,
                   String iconUrl, String appIntro, String appDeveloper, long time, List<MiniAppCategory> appCategories, MiniEngineType engineType) {
        // Builds appCategory as a comma-joined list, with one entry per secondary name as
        // first->second, or just the first name when the secondary array is null. Example: A with
        // [x, y] and B with null gives "A->x,A->y,B".
        this(appId, appVerType, version, name, iconUrl, appIntro, appDeveloper, time, engineType);
        this.appCategories = appCategories;
        // With a null list, appCategory stays null rather than empty.
        if (this.appCategories != null) {
            StringBuilder categoriesText = new StringBuilder();
            for (MiniAppCategory category : appCategories) {
                // A non-null but empty secondary array adds no entry, so that category does not
                // appear in the text.
                if (category.secondaryCategories != null) {
                    for (String subCategory : category.secondaryCategories) {
                        // The comma goes before every entry but the first, so the text has no
                        // leading or trailing comma.
                        if (categoriesText.length() > 0) {
                            categoriesText.append(",");
                        }
                        categoriesText.append(category.firstCategory).append("->").append(subCategory);
                    }
                } else {
                    if (categoriesText.length() > 0) {
                        categoriesText.append(",");
                    }
                    categoriesText.append(category.firstCategory);
                }
            }
            this.appCategory = categoriesText.toString();
        }
    }

    public MiniApp(String appId, int appVerType, String version, String name,
                   String iconUrl, String appIntro, String appDeveloper, long time, String appCategory, List<MiniAppCategory> appCategories, MiniEngineType engineType) {
        // Both category forms are stored as given; here the text is not derived from the list.
        this(appId, appVerType, version, name, iconUrl, appIntro, appDeveloper, time, engineType);
        this.appCategory = appCategory;
        this.appCategories = appCategories;
    }

    public MiniApp(MiniAppInfo miniAppInfo) {
        // desc becomes appIntro, developerDesc becomes appDeveloper and timestamp becomes time;
        // the engine type is mapped through MiniAppBaseInfo.engineType.
        this(miniAppInfo.appId, miniAppInfo.verType, miniAppInfo.version, miniAppInfo.name,
                miniAppInfo.iconUrl, miniAppInfo.desc, miniAppInfo.developerDesc, miniAppInfo.timestamp, miniAppInfo.miniAppCategories, MiniAppBaseInfo.engineType(miniAppInfo.engineType));
    }

    public boolean isValidate() {
        // Valid only when both appId and version are non-empty; no other field is checked.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version);
    }

    @Override
    public String toString() {
        return "MiniApp{" +
                "appId='" + appId + '\'' +
                ", appVerType=" + appVerType +
                ", version='" + version + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", appIntro='" + appIntro + '\'' +
                ", appDeveloper='" + appDeveloper + '\'' +
                ", time=" + time +
                ", appCategory=" + appCategory +
                ", appCategories=" + appCategories +
                ", enginType=" + engineType +
                '}';
    }
}
