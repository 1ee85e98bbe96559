/*
 * Entry point for the uploader, shared by the whole process. with() creates one instance the first
 * time it is called, using double-checked locking, and the instance keeps the application context.
 * The constructor registers the SDK name and version and, if the base framework provides a logger,
 * sends L's output to that logger. builder() returns a new BaseUploadBuilder on each call, all of
 * them bound to the same application context.
 */
package com.tencent.tmf.android.upload.api;

import android.content.Context;

import com.tencent.tmf.android.upload.BuildConfig;
import com.tencent.tmf.android.upload.impl.log.L;
import com.tencent.tmf.base.api.compact.TMFBaseCompact;
import com.tencent.tmf.base.api.log.logger.Logger;
import com.tencent.tmf.base.api.sdk.ISdkInfoListener;
import com.tencent.tmf.base.api.sdk.SdkInfoListenerMgr;

import org.json.JSONObject;

public class TMFUploader {

    /**
     * volatile is needed for double-checked locking, so another thread never reads a half-built
     * instance.
     */
    private static volatile TMFUploader singleton;
    private final Context mContext;

    /**
     * Passes each ILog call straight through to the framework Logger. No enable flag is checked
     * here.
     */
    private static class LoggerAdapter implements ILog {
        private final Logger logger;

        LoggerAdapter(Logger logger) {
            this.logger = logger;
        }

        @Override
        public void info(String message) {
            this.logger.info(message);
        }

        @Override
        public void warn(String message) {
            this.logger.warn(message);
        }

        @Override
        public void warn(String message, Throwable t) {
            this.logger.warn(message, t);
        }

        @Override
        public void error(String message) {
            this.logger.error(message);
        }

        @Override
        public void error(String message, Throwable t) {
            this.logger.error(message, t);
        }
    }

    /**
     * Only the context from the first call is used; contexts passed in later calls are ignored.
     */
    public static TMFUploader with(Context context) {
        if (singleton == null) {
            synchronized (TMFUploader.class) {
                if (singleton == null) {
                    singleton = new TMFUploader(context);
                }
            }
        }
        return singleton;
    }

    private TMFUploader(Context context) {
        // Keeping the application context instead of the caller's context stops this long-lived
        // singleton from holding on to an Activity.
        this.mContext = context.getApplicationContext();
        try {
            // If registration fails, the exception is caught and ignored, so the uploader is still
            // created.
            SdkInfoListenerMgr.register(new ISdkInfoListener() {
                @Override
                public String sdkName() {
                    return "TMF_UPLOADER";
                }

                @Override
                public String sdkVersion() {
                    return BuildConfig.SDK_VERSION;
                }

                @Override
                public String moduleName() {
                    return "TMF_UPLOADER";
                }

                @Override
                public JSONObject sdkExtra() {
                    return null;
                }
            });
        } catch (Throwable t) {
            t.getMessage();
        }
        // When no logger factory is registered, getLogger returns null and L keeps its default
        // logcat logger.
        Logger logger = TMFBaseCompact.getLogger("TMF_UPLOADER");
        if (logger != null) {
            setILog(new LoggerAdapter(logger));
        }
    }

    /**
     * L ignores null, so passing null leaves the current logger in place.
     */
    public void setILog(ILog iLog) {
        L.setILog(iLog);
    }

    public void setLogEnable(boolean enable) {
        L.setEnableLog(enable);
    }

    public BaseUploadBuilder builder() {
        return new BaseUploadBuilder(this.mContext);
    }
}
