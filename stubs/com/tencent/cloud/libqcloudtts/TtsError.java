// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts;

/**
 * A failed synthesis: a code and message, the server's own answer when it gave one, and the
 * exception behind it.
 */
public class TtsError {

    /** The synthesis server's error answer. */
    public static class ServiceError {
        private final String code;
        private final String message;
        private final String response;

        public ServiceError(String code, String message, String response) {
            this.code = code;
            this.message = message;
            this.response = response;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getResponse() {
            return response;
        }
    }

    private final int code;
    private final String message;
    private final ServiceError serviceError;
    private final Throwable throwable;

    public TtsError(int code, String message, ServiceError serviceError, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.serviceError = serviceError;
        this.throwable = throwable;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ServiceError getServiceError() {
        return serviceError;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
