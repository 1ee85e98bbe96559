// Stand-in of the Shuwen analytics SDK (not served by Maven): only the members this project calls.
package com.shuwen.analytics;

/**
 * Settings of {@link SHWAnalytics}: the log server events are sent to.
 */
public class SHWAnalyticsConfig {

    private final String logServer;

    private SHWAnalyticsConfig(Builder builder) {
        this.logServer = builder.logServer;
    }

    String getLogServer() {
        return logServer;
    }

    public static class Builder {
        private String logServer;

        public Builder logServer(String logServer) {
            this.logServer = logServer;
            return this;
        }

        public SHWAnalyticsConfig build() {
            return new SHWAnalyticsConfig(this);
        }
    }
}
