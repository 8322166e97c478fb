/*
 * Stand-in for the keyboard maker's common library (not served): what the statistics library is
 * set up with.
 */
package com.baidu.simeji.common.statistic;

import java.util.concurrent.Executor;

public class StatisticConfig {

    String uuid;
    String version;
    String packageName;
    Executor executor;
    boolean debug;
    String uuUrl;
    String actionUrl;
    String product;

    public static class Builder {
        private final StatisticConfig mConfig = new StatisticConfig();

        public Builder setUuid(String uuid) {
            mConfig.uuid = uuid;
            return this;
        }

        public Builder setVersion(String version) {
            mConfig.version = version;
            return this;
        }

        public Builder setPackageName(String packageName) {
            mConfig.packageName = packageName;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            mConfig.executor = executor;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mConfig.debug = debug;
            return this;
        }

        public Builder setUuUrl(String uuUrl) {
            mConfig.uuUrl = uuUrl;
            return this;
        }

        public Builder setActionUrl(String actionUrl) {
            mConfig.actionUrl = actionUrl;
            return this;
        }

        public Builder setProduct(String product) {
            mConfig.product = product;
            return this;
        }

        public StatisticConfig build() {
            return mConfig;
        }
    }
}
