package Protocol.MFeedback;

import java.io.Serializable;

/**
 * 返回码类型定义
 */
public final class ERetCode implements Serializable {


    /**
     * 成功
     */
    public static final int _SUCC = 0;

    /**
     * 参数错误
     */
    public static final int _ERR_INVALID_PARAM = 1;

    /**
     * 系统错误
     */
    public static final int _ERR_SYS = 2;

    /**
     * 文件日志必须先上传小程序日志
     */
    public static final int _ERR_COMMIT_LOG_FIRST = 3;


}
