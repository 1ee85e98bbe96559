/*
 * Declares int event codes in three bands, 0 to 6, 10 and 11, and 101 to 105, with nothing
 * assigned between them. They are plain static final ints rather than an enum, so any int can be
 * stored where one is expected, and none of the shown structs checks a value against this set.
 */
package Protocol.MEventReport;

import java.io.Serializable;

/**
 * EEventID
 */
public final class EEventID  implements Serializable {
    private static final long serialVersionUID = 0;
    /**
     * 0
     */
    public static final int EID_None = 0;
    /**
     * 1
     */
    public static final int EID_OPEN_MINIAPP = 1;
    /**
     * 2
     */
    public static final int EID_UPDATE_MINIAPP = 2;
    /**
     * 3
     */
    public static final int EID_DOWNLOAD_MINIAPP = 3;
    /**
     * 4
     */
    public static final int EID_MINIAPP_PAGE_VIEW = 4;
    /**
     * 5
     */
    public static final int EID_EXIT_MINIAPP = 5;
    /**
     * 6
     */
    public static final int EID_MINIAPP_ACTION = 6;
    /**
     * 10
     */
    public static final int EID_MINIAPP_START_ERROR = 10;
    /**
     * 11
     */
    public static final int EID_MINIAPP_BUSINESS_ERROR = 11;
    /**
     * 101
     */
    public static final int EID_OPEN_APP = 101;
    /**
     * 102
     */
    public static final int EID_LOGIN_APP = 102;
    /**
     * 103
     */
    public static final int EID_PAGE_VIEW = 103;
    /**
     * 104
     */
    public static final int _EID_APP_USE_TIME = 104;
    /**
     * 105
     */
    public static final int _EID_BIZ_RESULT = 105;
}
