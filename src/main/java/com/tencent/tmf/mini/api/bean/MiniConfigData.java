/*
 * Bundles six optional sub-configurations: custom JS API, live, language, domain, WebView and
 * local domain. A Builder collects them, and build() passes the builder to a private constructor
 * that copies each reference across. The config objects are not copied, so fields changed later on
 * an object that was passed in also show through the built instance. Any sub-config not set on the
 * Builder comes back from its getter as null. The private no-arg constructor is different: it
 * creates an empty instance of each sub-config.
 */
package com.tencent.tmf.mini.api.bean;

import java.util.Locale;

public class MiniConfigData {

    /**
     * Six type ids, 1 to 6, one for each sub-config held here; nothing in this class maps them to
     * a getter.
     */
    public static final int TYPE_CUSTOM_JSAPI = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_LANGUAGE = 3;
    public static final int TYPE_DOMAIN = 4;
    public static final int TYPE_WEBVIEW = 5;
    public static final int TYPE_LOCALDOMAIN = 6;

    private CustomJsApiConfig mCustomJsApiConfig;
    private LiveConfig mLiveConfig;
    private LanguageConfig mLanguageConfig;
    private DomainConfig mDomainConfig;
    private WebViewConfig mWebviewConfig;
    private LocalDomainConfig mLocalDomainConfig;

    /**
     * Gives every sub-config a freshly created default instance, so getters built this way never
     * return null.
     */
    private MiniConfigData() {
        mCustomJsApiConfig = new CustomJsApiConfig();
        mLiveConfig = new LiveConfig();
        mLanguageConfig = new LanguageConfig();
        mDomainConfig = new DomainConfig();
        mWebviewConfig = new WebViewConfig();
        mLocalDomainConfig = new LocalDomainConfig();
    }

    /**
     * Copies the builder's references as they are, null included, so getters may return null when
     * built through Builder.
     */
    private MiniConfigData(Builder builder) {
        this.mCustomJsApiConfig = builder.mCustomJsApiConfig;
        this.mLiveConfig = builder.mLiveConfig;
        this.mLanguageConfig = builder.mLanguageConfig;
        this.mDomainConfig = builder.mDomainConfig;
        this.mWebviewConfig = builder.mWebviewConfig;
        this.mLocalDomainConfig = builder.mLocalDomainConfig;
    }

    public CustomJsApiConfig getCustomJsApiConfig() {
        return mCustomJsApiConfig;
    }

    public DomainConfig getDomainConfig() {
        return mDomainConfig;
    }

    public LanguageConfig getLanguageConfig() {
        return mLanguageConfig;
    }

    public LiveConfig getLiveConfig() {
        return mLiveConfig;
    }

    public LocalDomainConfig getLocalDomainConfig() {
        return mLocalDomainConfig;
    }

    public WebViewConfig getWebViewConfig() {
        return mWebviewConfig;
    }

    /**
     * jsApiConfigPath defaults to an empty string rather than null.
     */
    public static class CustomJsApiConfig {
        public String jsApiConfigPath = "";
        private boolean isOverwriteSysApi = false;
    }


    public static class LiveConfig {
        /**
         * Both license strings default to an empty string rather than null.
         */
        public String licenseUrl = "";
        public String licenseKey = "";
    }

    public static class LanguageConfig {
        /**
         * No default is set, so locale stays null unless the caller assigns it.
         */
        public Locale locale;
    }

    public static class DomainConfig {
        public String domain;
    }

    public static class LocalDomainConfig {
        public String domain;
    }

    public static class WebViewConfig {
        /**
         * A string key defined next to userAgent; nothing in this class reads it.
         */
        public static final String WEBVIEW_CONFIG_UA = "webview_config_ua";
        public String userAgent;
    }

    public static class Builder {
        private CustomJsApiConfig mCustomJsApiConfig;
        private LiveConfig mLiveConfig;
        private LanguageConfig mLanguageConfig;
        private DomainConfig mDomainConfig;
        private WebViewConfig mWebviewConfig;
        private LocalDomainConfig mLocalDomainConfig;

        public Builder() {
        }

        /**
         * May be called more than once; each result refers to the same sub-config objects the
         * builder holds.
         */
        public MiniConfigData build() {
            return new MiniConfigData(this);
        }

        public Builder customJsApiConfig(CustomJsApiConfig customJsApiConfig) {
            this.mCustomJsApiConfig = customJsApiConfig;
            return this;
        }

        public Builder domainConfig(DomainConfig domainConfig) {
            this.mDomainConfig = domainConfig;
            return this;
        }

        public Builder languageConfig(LanguageConfig languageConfig) {
            this.mLanguageConfig = languageConfig;
            return this;
        }

        public Builder liveConfig(LiveConfig liveConfig) {
            this.mLiveConfig = liveConfig;
            return this;
        }

        public Builder localDomainConfig(LocalDomainConfig localDomainConfig) {
            this.mLocalDomainConfig = localDomainConfig;
            return this;
        }

        public Builder webViewConfig(WebViewConfig webviewConfig) {
            this.mWebviewConfig = webviewConfig;
            return this;
        }
    }
}
