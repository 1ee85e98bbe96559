/*
 * Carries the settings used for initialization. The only public way to create one is
 * Builder.build(), which hands the Builder to a private constructor that copies every builder
 * field once; there are no setters afterwards. Most getters just return stored values.
 * isUserX5Core() is the exception: it combines the stored flag with the device ABI list on each
 * call. registerModule turns hyphenated names into upper camel case before storing them. The
 * module list object is shared with the Builder rather than copied.
 */
package com.tencent.tmf.mini.api.bean;

import android.os.Build;

import com.tencent.tmf.shark.api.IShark;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化时的配置
 * <p>
 * {@link Builder}构造
 */
public class MiniInitConfig {

    /**
     * These field values come from the Builder; initializers on them only matter for the private
     * no-arg constructor.
     */
    private String configAssetName;
    private String configFilePath;
    private boolean usePrivateClassloader;
    private boolean forceUseBaseLibInAsset;
    private String assetPathOfPresets;
    private String configJsonStr;
    private String imei;
    private String coreUrl32;
    private String coreUrl64;
    private int logMode;
    @Deprecated
    private boolean isPrivacyAuth;
    /**
     * This true default is overwritten by the Builder value, whose own default is also true.
     */
    private boolean isUserX5Core = true;
    private boolean isCheckDeps = true;
    private boolean requestPermission = true;
    /**
     * The same list instance the Builder holds, so modules registered after build() still appear
     * in getExtModules().
     */
    private List<String> moduleNames;
    private String x5LicenseKey;
    private String docLicenseKey;
    private boolean debug = false;
    private IShark shark;
    private boolean verifyPkg;
    private boolean enableXLog = false;
    /**
     * Stays null unless Builder.enableXLog was called.
     */
    private XLogOptions xLogOptions = null;

    /**
     * x86 架构不使用 x5 内核
     *
     * @return 是否使用 x5 内核
     */
    public boolean isUserX5Core() {
        // Build.SUPPORTED_ABIS is checked for null before looping, so a missing array counts as
        // having no x86 ABI.
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        boolean hasX86Abi = false;
        if (supportedAbis != null) {
            for (String abi : supportedAbis) {
                // This is a substring match, so both "x86" and "x86_64" count.
                if (abi.contains("x86")) {
                    hasX86Abi = true;
                    break;
                }
            }
        }
        // For example, on {"arm64-v8a", "armeabi-v7a"} the stored flag is returned unchanged; on
        // {"x86_64"} the result is false whatever the flag says.
        return this.isUserX5Core && !hasX86Abi;
    }

    private MiniInitConfig() {
    }


    /**
     * Copies each of the Builder's fields one by one, so a new Builder field needs a matching
     * field and a line here, or its value is silently dropped.
     */
    private MiniInitConfig(Builder builder) {
        this.configAssetName = builder.configAssetName;
        this.configFilePath = builder.configFilePath;
        this.imei = builder.imei;
        this.debug = builder.debug;
        this.shark = builder.shark;
        this.verifyPkg = builder.verifyPkg;
        this.coreUrl32 = builder.coreUrl32;
        this.coreUrl64 = builder.coreUrl64;
        this.logMode = builder.logMode;
        this.isPrivacyAuth = builder.isPrivacyAuth;
        this.isUserX5Core = builder.isUserX5Core;
        this.isCheckDeps = builder.isCheckDeps;
        // A reference copy, not a snapshot of the list.
        this.moduleNames = builder.moduleNames;
        this.x5LicenseKey = builder.x5LicenseKey;
        this.docLicenseKey = builder.docLicenseKey;
        this.usePrivateClassloader = builder.usePrivateClassloader;
        this.forceUseBaseLibInAsset = builder.forceUseBaseLibInAsset;
        this.assetPathOfPresets = builder.assetPathOfPresets;
        this.requestPermission = builder.requestPermission;
        this.configJsonStr = builder.configJsonStr;
        this.enableXLog = builder.enableXLog;
        this.xLogOptions = builder.xLogOptions;
    }

    /**
     * 预置小程序包放置的assets dir路径
     *
     * @return assets dir
     */
    public String getAssetPathOfPresets() {
        return assetPathOfPresets;
    }

    /**
     * 内置在assets里的配置文件名字
     *
     * @return assets name
     */
    public String getConfigAssetName() {
        return configAssetName;
    }

    /**
     * 外置的配置文件路径
     *
     * @return externalFile
     */
    public String getConfigFilePath() {
        return configFilePath;
    }

    /**
     * 配置文件内容
     *
     * @return configFileContent
     */
    public String getConfigJsonStr() {
        return configJsonStr;
    }

    /**
     * 32位基础库更新地址
     *
     * @return update url
     */
    public String getCoreUrl32() {
        return coreUrl32;
    }

    /**
     * 64位基础库更新地址
     *
     * @return update url
     */
    public String getCoreUrl64() {
        return coreUrl64;
    }

    /**
     * 获取文档查看SDK的LicenseKey
     *
     * @return 文档查看SDK的LicenseKey
     */
    public String getDocLicenseKey() {
        return docLicenseKey;
    }

    /**
     * 拓展模块名集合,由{@link Builder#registerModule(String)}注册
     *
     * @return 模块名列表
     */
    public List<String> getExtModules() {
        // Never null for a config built through Builder, because the Builder starts with an empty
        // list; the list may be empty and remains mutable.
        return moduleNames;
    }

    /**
     * IMEI
     *
     * @return IMEI信息
     */
    public String getImei() {
        return imei;
    }

    /**
     * 日志级别
     *
     * @return LogLevel
     */
    public int getLogModel() {
        // Returns the value passed to Builder.model, or 0 if that was never called.
        return logMode;
    }

    /**
     * 提供给通用能力的接口实例
     *
     * @return IShark
     */
    public IShark getShark() {
        // Null unless Builder.shark was called with an instance.
        return shark;
    }

    /**
     * X5内核的LicenseKey
     *
     * @return x5 licensekey
     */
    public String getX5LicenseKey() {
        return x5LicenseKey;
    }

    public XLogOptions getXLogOptions() {
        // Returns whatever was passed to Builder.enableXLog, which may itself be null even when
        // isXLogEnabled() is true.
        return xLogOptions;
    }

    /**
     * 自动检查缺失资源并申请权限
     *
     * @return boolean
     */
    public boolean isAutoRequestPermission() {
        // Defaults to true when built through Builder.
        return requestPermission;
    }

    /**
     * 自动检查缺失资源
     *
     * @return boolean
     */
    public boolean isCheckDeps() {
        // Defaults to true when built through Builder.
        return isCheckDeps;
    }

    /**
     * 是否是调试模式
     *
     * @return boolean
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 强制使用asset里的基础库
     *
     * @return boolean
     */
    public boolean isForceUseBaseLibInAsset() {
        return forceUseBaseLibInAsset;
    }

    /**
     * 隐私弹窗策略
     *
     * @return boolean
     */
    public boolean isPrivacyAuth() {
        // Defaults to true through Builder, even though the setter is deprecated.
        return isPrivacyAuth;
    }

    /**
     * 更新包是否验证签名
     *
     * @return boolean
     */
    public boolean isVerifyPkg() {
        // Defaults to true through Builder, so verification stays on unless verifyPkg(false) is
        // called.
        return verifyPkg;
    }

    /**
     * isXLogEnabled
     *
     * @return 是否XLog接管日志.
     */
    public boolean isXLogEnabled() {
        // True only if Builder.enableXLog was called; the Builder has no call that sets it back to
        // false.
        return enableXLog;
    }

    /**
     * 强制使用私有classloader
     *
     * @return boolean
     */
    public boolean usePrivateClassloader() {
        return usePrivateClassloader;
    }

    /**
     * 初始化的配置构造类
     * <p>
     * 例如访问IMEI、加载配置文件、是否Debug、通用能力等等
     */
    public static class Builder {
        private String configAssetName;
        private String configFilePath;
        private String configJsonStr;
        private boolean usePrivateClassloader;
        private boolean forceUseBaseLibInAsset;
        private String assetPathOfPresets;
        private String imei;
        private String coreUrl32;
        private String coreUrl64;
        private int logMode;
        /**
         * Builder defaults: verifyPkg, isPrivacyAuth, isUserX5Core, isCheckDeps and
         * requestPermission start true; the other booleans start false.
         */
        private boolean verifyPkg = true;
        private boolean isPrivacyAuth = true;
        private boolean isUserX5Core = true;
        private boolean isCheckDeps = true;
        /**
         * Starts as an empty list, so a config built without any registerModule call still gets a
         * non-null list.
         */
        private List<String> moduleNames = new ArrayList<>();
        private String x5LicenseKey;
        private boolean debug;
        private IShark shark;
        private String docLicenseKey;
        private boolean requestPermission = true;
        private boolean enableXLog = false;
        private XLogOptions xLogOptions = null;

        /**
         * Upper-cases only the first character, so "player" becomes "Player"; null or blank input
         * is returned unchanged. toUpperCase() uses the default locale.
         */
        private String capitalize(String str) {
            return isNotEmpty(str) ? str.substring(0, 1).toUpperCase() + str.substring(1) : str;
        }

        /**
         * Trims before measuring, so "  " counts as empty.
         */
        private boolean isNotEmpty(String str) {
            return str != null && str.trim().length() > 0;
        }

        /**
         * For example, "live-player" splits into "live" and "player" and becomes "LivePlayer".
         * "a--b" skips the empty middle piece and becomes "AB". "liveplayer" has no hyphen, so
         * only its first letter changes, giving "Liveplayer". A null input throws
         * NullPointerException at contains.
         */
        private String upperCamelCase(String str) {
            if (str.contains("-")) {
                String[] words = str.split("-");
                StringBuilder builder = new StringBuilder();
                for (String word : words) {
                    // Skips blank pieces from leading, doubled or trailing hyphens; an input of
                    // only hyphens yields an empty string.
                    if (isNotEmpty(word)) {
                        builder.append(capitalize(word));
                    }
                }
                return builder.toString();
            }
            return capitalize(str);
        }

        /**
         * 预置小程序存放的assets 目录
         *
         * @param assetPathOfPresets assets dir
         * @return Builder
         */
        public Builder assetPathOfPresets(String assetPathOfPresets) {
            this.assetPathOfPresets = assetPathOfPresets;
            return this;
        }

        /**
         * 自动检查缺失资源并申请权限
         *
         * @param requestPermission auto request
         * @return Builder
         */
        public Builder autoRequestPermission(boolean requestPermission) {
            this.requestPermission = requestPermission;
            return this;
        }

        /**
         * Can be called more than once; every result shares this Builder's module list.
         */
        public MiniInitConfig build() {
            return new MiniInitConfig(this);
        }

        /**
         * 自动检查缺失资源
         *
         * @param isCheckDeps is check libs
         * @return Builder
         */
        public Builder checkDeps(boolean isCheckDeps) {
            this.isCheckDeps = isCheckDeps;
            return this;
        }

        /**
         * 内置的assets配置文件名
         *
         * @param assetName assets name
         * @return Builder
         */
        public Builder configAssetName(String assetName) {
            this.configAssetName = assetName;
            return this;
        }

        /**
         * 外置的配置文件路径
         *
         * @param filePath 文件路径
         * @return Builder
         */
        public Builder configFilePath(String filePath) {
            this.configFilePath = filePath;
            return this;
        }

        /**
         * 配置文件内容
         *
         * @param jsonStr 配置文件内容
         * @return Builder
         */
        public Builder configJsonStr(String jsonStr) {
            this.configJsonStr = jsonStr;
            return this;
        }

        /**
         * 设置32位基础库更新地址
         *
         * @param coreUrl32 updateurl
         * @return Builder
         */
        public Builder coreUrl32(String coreUrl32) {
            this.coreUrl32 = coreUrl32;
            return this;
        }

        /**
         * 设置64位基础库更新地址
         *
         * @param coreUrl64 updateurl
         * @return Builder
         */
        public Builder coreUrl64(String coreUrl64) {
            this.coreUrl64 = coreUrl64;
            return this;
        }

        /**
         * 设置是否调试模式
         *
         * @param debug is debug
         * @return Builder
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * IMEI
         *
         * @param deviceUID uid
         * @return Builder
         */
        public Builder deviceUID(String deviceUID) {
            // Writes the same field as the deprecated imei(), so whichever of the two is called
            // last wins.
            this.imei = deviceUID;
            return this;
        }

        /**
         * 配置文档预览SDK的LicenseKey
         *
         * @param docLicenseKey 文档预览SDK的LicenseKey
         * @return Builder
         */
        public Builder docLicenseKey(String docLicenseKey) {
            this.docLicenseKey = docLicenseKey;
            return this;
        }

        /**
         * 启用内部 XLog 接管日志输入
         */
        public Builder enableXLog(XLogOptions xLogOptions) {
            // Turns the flag on even when xLogOptions is null; calling it again only replaces the
            // options.
            this.enableXLog = true;
            this.xLogOptions = xLogOptions;
            return this;
        }

        /**
         * 强制使用asset里的基础库
         *
         * @param forceUseBaseLibInAsset boolean
         * @return Builder
         */
        public Builder forceUseBaseLibInAsset(boolean forceUseBaseLibInAsset) {
            this.forceUseBaseLibInAsset = forceUseBaseLibInAsset;
            return this;
        }

        @Deprecated
        public Builder imei(String imei) {
            // Same target field as deviceUID().
            this.imei = imei;
            return this;
        }

        /**
         * 日志level
         *
         * @param model LogLevel
         * @return Builder
         */
        public Builder model(int model) {
            // Stores the level returned later by getLogModel().
            this.logMode = model;
            return this;
        }

        @Deprecated
        public Builder privacyAuth(boolean isPrivacyAuth) {
            this.isPrivacyAuth = isPrivacyAuth;
            return this;
        }

        /**
         * 注册拓展模块,模块名转换为大驼峰形式
         *
         * @param moduleName 模块名称
         * @return Builder
         */
        public Builder registerModule(String moduleName) {
            // The list starts non-null, but this check re-creates it if it were ever null, so add
            // never fails on a missing list.
            if (moduleNames == null) {
                moduleNames = new ArrayList<>();
            }
            // Stores the converted name, not the raw one, and keeps duplicates; registering
            // "live-player" twice adds "LivePlayer" twice.
            moduleNames.add(upperCamelCase(moduleName));
            return this;
        }

        /**
         * 通用能力
         *
         * @param shark shark
         * @return Builder
         */
        public Builder shark(IShark shark) {
            this.shark = shark;
            return this;
        }

        /**
         * 使用自己的classloader
         *
         * @param usePrivateClassloader boolean
         * @return Builder
         */
        public Builder usePrivateClassloader(boolean usePrivateClassloader) {
            this.usePrivateClassloader = usePrivateClassloader;
            return this;
        }

        /**
         * 是否使用X5内核
         *
         * @param isUserX5Core isUserX5
         * @return Builder
         */
        public Builder userX5Core(boolean isUserX5Core) {
            // Only an upper bound on the result: isUserX5Core() still returns false on x86 devices
            // even if this is true.
            this.isUserX5Core = isUserX5Core;
            return this;
        }

        /**
         * 更新时是否校验签名
         *
         * @param verifyPkg 是否校验签名
         * @return Builder
         */
        public Builder verifyPkg(boolean verifyPkg) {
            this.verifyPkg = verifyPkg;
            return this;
        }

        /**
         * X5内核的LicenseKey
         *
         * @param x5LicenseKey x5 licensekey
         * @return Builder
         */
        public Builder x5LicenseKey(String x5LicenseKey) {
            this.x5LicenseKey = x5LicenseKey;
            return this;
        }
    }
}
