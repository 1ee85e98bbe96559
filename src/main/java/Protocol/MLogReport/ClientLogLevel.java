package Protocol.MLogReport;

import java.io.Serializable;

/**
 * ClientLogLevel
 */
public final class ClientLogLevel implements Serializable {
    /**
     * 日志等级： Debug
     */
    public static final int _CLL_DEBUG = 1;
    /**
     * 日志等级： Info
     */
    public static final int _CLL_INFO = 2;
    /**
     * 日志等级： Warn
     */
    public static final int _CLL_WARN = 3;
    /**
     * 日志等级： Error
     */
    public static final int _CLL_ERROR = 4;
}
