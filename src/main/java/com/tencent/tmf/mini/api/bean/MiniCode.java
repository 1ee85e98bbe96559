/*
 * Holds a result as a numeric code plus a message, and defines the code values and a few map-key
 * strings that go with them. Zero means success. Failures are negative and grouped by band: -100xx
 * to -108xx for older codes, most of them deprecated; -11xxx for server-side failures; and -12xxx
 * for client-side failures, with -121xx for mini-game engine problems. Two update statuses, 10200
 * and 10201, are positive. Nothing in the class checks that a stored code is one of these
 * constants.
 */
package com.tencent.tmf.mini.api.bean;

/**
 * Both fields are public and mutable, so any holder of an instance can rewrite the code or message
 * after it is built.
 */
public class MiniCode {

    /**
     * A negative value signals failure and 0 signals success; the bands are described on the
     * constants below.
     */
    public int code;
    /**
     * May be null; nothing here forces a message to go with a code.
     */
    public String msg;

    /**
     * Leaves code at the int default 0, the same value as CODE_OK, and msg null, so a
     * default-built instance reads as success until code is set.
     */
    public MiniCode() {
    }

    /**
     * Stores both values as given, with no range or null checks, so an unknown code or a null
     * message is accepted.
     */
    public MiniCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // For example, new MiniCode(-12008, "empty") renders as {code=-12008, msg='empty'}; a null
        // msg prints as msg='null' because string concatenation turns null into that text.
        return "{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * 恭喜你，访问成功
     */
    public static final int CODE_OK = 0;
    //-------------------------
    // 常见错误
    //-------------------------
    /**
     * 数据格式请按照 小程序直达号 格式解析
     */
    @Deprecated
    public static final int CODE_QRCODE_FORMAT_ERROR = -10004;
    /**
     * 动态码字符串为空
     */
    @Deprecated
    public static final int CODE_QRCODE_NULL = -10002;
    /**
     * 二维码不合法
     */
    @Deprecated
    public static final int CODE_QRCODE_INVALIDATE = -10003;
    /**
     * 请求码错误
     */
    @Deprecated
    public static final int CODE_REQUEST_CODE_ERROR = -10000;
    /**
     * 启动的appid为空
     */
    @Deprecated
    public static final int CODE_APPID_EMPTY = -10005;
    /**
     * 启动的发生异常
     */
    @Deprecated
    public static final int CODE_EXCEPTION = -10006;
    /**
     * 动态码intent为空
     */
    @Deprecated
    public static final int CODE_QRCODE_INTENT_NULL = -10001;
    /**
     * 未找到二维码服务 请检查外链或者子类实现
     */
    @Deprecated
    public static final int CODE_NOT_FOUND_QRCODE_SERVICE = -10007;
    /**
     * 二维码推广信息解析错误，请查看二维码json数据是否正常
     */
    @Deprecated
    public static final int CODE_HTTP_QRCODE_PARSE_ERROR = -10008;
    /**
     * 二维码结果解析错误，应用本身二维码服务返回数据结果与sdk标准不一致
     */
    @Deprecated
    public static final int CODE_HTTP_QRCODE_BAD_QUERY_RESULT = -10009;
    /**
     * 二维码结果解析异常，应用本身二维码服务返回数据结果异常
     */
    @Deprecated
    public static final int CODE_HTTP_QRCODE_EXCEPTION = -10010;
    /**
     * 二维码返回结果错误 返回的错误码不为0
     */
    @Deprecated
    public static final int CODE_HTTP_QRCODE_RETURNCODE_ERROR = -10011;
    /**
     * 二维码返回结果错误 Data为空
     */
    @Deprecated
    public static final int CODE_HTTP_QRCODE_DATA_NULL = -10012;
    /**
     * 二维码返回结果错误 shark为空
     */
    @Deprecated
    public static final int CODE_HTTP_QRCODE_SHARK_NULL = -10013;
    /**
     * 二维码返回结果错误 businessid为空
     */
    @Deprecated
    public static final int CODE_HTTP_QRCODE_BUSINESSID_NULL = -10014;
    /**
     * Codes from -10100 to -10107 form a band for mini-app info failures; like the QR-code band
     * above them, they are deprecated.
     */
    @Deprecated
    public static final int CODE_APPLET_INFO_LOGINTYPE_ERROR = -10100;
    /**
     * Deprecated; falls in the -101xx mini-app info band.
     */
    @Deprecated
    public static final int CODE_APPLET_INFO_OPERATE_ACCOUNT_PREVIEW_ERROR = -10101;
    /**
     * Deprecated; falls in the -101xx mini-app info band.
     */
    @Deprecated
    public static final int CODE_APPLET_INFO_LOGIN_INFO_EMPTY = -10102;
    /**
     * Deprecated; falls in the -101xx mini-app info band.
     */
    @Deprecated
    public static final int CODE_APPLET_INFO_JSON_EXCEPTION = -10103;
    /**
     * Deprecated; falls in the -101xx mini-app info band.
     */
    @Deprecated
    public static final int CODE_APPLET_INFO_SHARK_ERROR = -10104;
    /**
     * Deprecated; falls in the -101xx mini-app info band.
     */
    @Deprecated
    public static final int CODE_APPLET_INFO_CREATE_MINIAPPINFO_ERROR = -10105;
    /**
     * Deprecated; falls in the -101xx mini-app info band.
     */
    @Deprecated
    public static final int CODE_APPLET_INFO_NOT_EXIST_ERROR = -10106;
    /**
     * Last code in the -101xx mini-app info band.
     */
    @Deprecated
    public static final int CODE_APPLET_INFO_SERVER_ERROR = -10107;
    //-------------------------
    // 登录及数据请求错误
    //-------------------------
    @Deprecated
    public static final int CODE_SHARK_FAIL = -10401;
    /**
     * The login and data-request band runs from -10400 to -10408, and every code in it is
     * deprecated.
     */
    @Deprecated
    public static final int CODE_RESP_NULL = -10402;
    /**
     * Deprecated; falls in the -104xx login band.
     */
    @Deprecated
    public static final int CODE_OPEN_LOGIN_RESP_ERROR = -10403;
    /**
     * Deprecated; falls in the -104xx login band.
     */
    @Deprecated
    public static final int CODE_OPEN_LOGIN_DATA_NULL = -10404;
    /**
     * Deprecated; falls in the -104xx login band.
     */
    @Deprecated
    public static final int CODE_OPEN_LOGIN_TENANT_NULL = -10405;
    /**
     * Deprecated; falls in the -104xx login band.
     */
    @Deprecated
    public static final int CODE_OPERATE_LOGIN_DATA_NULL = -10406;
    /**
     * Deprecated; falls in the -104xx login band.
     */
    @Deprecated
    public static final int CODE_LOGOUT_EXCEPTION = -10407;
    /**
     * 返回的数据解析失败
     */
    @Deprecated
    public static final int CODE_PARSE_JSON_EXCEPTION = -10408;
    /**
     * Sits at the base of the -104xx band even though it is declared after the other codes in that
     * band.
     */
    @Deprecated
    public static final int CODE_JSON_EXCEPTION = -10400;
    //-------------------------
    // 搜索错误
    //-------------------------
    @Deprecated
    public static final int CODE_SEARCH_JSON_EXCEPTION = -10500;
    /**
     * Deprecated search codes run from -10500 to -10505.
     */
    @Deprecated
    public static final int CODE_SEARCH_RESP_NULL = -10501;
    /**
     * Deprecated; falls in the -105xx search band.
     */
    @Deprecated
    public static final int CODE_SEARCH_RESP_DATA_NULL = -10502;
    /**
     * Deprecated; falls in the -105xx search band.
     */
    @Deprecated
    public static final int CODE_SEARCH_PARSE_RESP_ERROR = -10503;
    /**
     * Deprecated; falls in the -105xx search band.
     */
    @Deprecated
    public static final int CODE_SEARCH_SHARK_ERROR = -10504;
    /**
     * Last code in the -105xx search band.
     */
    @Deprecated
    public static final int CODE_SEARCH_RESP_DATA_JSON_EXCEPTION = -10505;
    //-------------------------
    // 限制错误
    //-------------------------
    /**
     * 请求通用资源达到限制错误
     */
    @Deprecated
    public static final int CODE_REQUEST_COMMON_RESOURCE_LIMIT = -10800;

    /* 一些key */
    /**
     * 错误信息的key {@link #KEY_ERR_MSG}
     */
    public static final String KEY_ERR_MSG = "errMsg";
    /**
     * 小程序APPID的key  {@link #KEY_APPID}
     */
    public static final String KEY_APPID = "appId";
    /**
     * 小程序版本的key {@link #KEY_APP_VER_TYPE}
     */
    public static final String KEY_APP_VER_TYPE = "appVerType";

    //-------------------------
    // 客户端错误
    //-------------------------
    /**
     * 客户端错误
     */
    public static final int C_CLIENT = -12000;
    /**
     * 小游戏未启用
     */
    public static final int C_CLIENT_MINI_GAME_DISABLED = -12101;
    /**
     * 小游戏引擎libs、so库未加载成功
     */
    public static final int C_CLIENT_MINI_GAME_MBENGINE_LOAD_FAIL = -12100;
    /**
     * 请求参数 获取信息异常
     */
    public static final int C_CLIENT_JSON_EXCEPTION = -12003;
    /**
     * 请求参数 appId字符串为空
     */
    public static final int C_CLIENT_APPID_EMPTY = -12008;
    /**
     * 请求参数 异常拦截
     */
    public static final int C_CLIENT_START_MINI_APP_THROWABLE = -12010;
    /**
     * 请求参数 动态码数据包服务器返回出错
     */
    public static final int C_CLIENT_QRCODE_ERROR = -12006;
    /**
     * 请求参数 动态码businessid为空
     */
    public static final int C_CLIENT_QRCODE_BUSINESSID_NULL = -12009;
    /**
     * 请求参数 动态码不合法
     */
    public static final int C_CLIENT_QRCODE_INVALIDATE = -12007;
    /**
     * 扫码失败
     */
    public static final int C_CLIENT_SCAN_ERROR = -12004;
    /**
     * 请求参数 业务层初始化不成功 shark为空
     */
    public static final int C_CLIENT_SHARK_IS_NULL = -12001;
    /**
     * 请求参数 请确保判断用户已登陆完毕再预览小程序
     */
    public static final int C_CLIENT_NEED_LOGIN_PREVIEW_APP = -12002;
    /**
     * 请求参数 数据解析异常
     */
    public static final int C_CLIENT_JSON_ERROR = -12011;
    /**
     * A client-side code in the non-deprecated -12xxx band; it sits between -12011 and -12013.
     */
    public static final int C_CLIENT_MINI_APP_DOWNLOAD_FAIL = -12012;
    /**
     * 小程序信息错误
     */
    public static final int C_CLIENT_MINI_APP_INFO_ERROR = -12005;
    /**
     * A client-side code in the -12xxx band, next to the download failure code -12012 above it.
     */
    public static final int C_CLIENT_MINI_APP_PARSE_FAIL = -12013;
    /**
     * 请求参数 解压失败
     */
    public static final int C_CLIENT_MINI_APP_PRE_DOWNLOAD_UNZIP_FAIL = -12014;
    /**
     * 请求参数 小游戏Native容器配置异常
     */
    public static final int C_CLIENT_MINI_GAME_ENTRY_ERROR = -12104;
    /**
     * 基础库安装失败
     */
    public static final int C_CLIENT_MINI_APP_BASE_LIB_LOAD_FAIL = -12103;

    //-------------------------
    // 服务器返回错误
    //-------------------------
    /**
     * 服务器错误
     */
    public static final int C_SERVER = -11000;
    /**
     * 通用能力返回异常
     */
    public static final int C_SERVER_SHARK_ERROR = -11001;
    /**
     * 服务端状态码不为0
     */
    public static final int C_SERVER_RET_CODE_ERROR = -11002;
    /**
     * 服务端没有数据返回
     */
    public static final int C_SERVER_RESPONSE_NULL = -11003;
    /**
     * 更新方式错误
     */
    public static final int C_SERVER_UPDATE_TYPE_ERROR = -11004;
    /**
     * app配置信息解析异常
     */
    public static final int C_SERVER_PARSE_DATA_ERROR = -11005;
    /**
     * 小程序已下架
     */
    public static final int C_SERVER_TAKE_OFF = -11006;
    /**
     * 达到MAU限制
     */
    public static final int C_SERVER_MAU_LIMIT = -11007;
    /**
     * 超过使用限制
     */
    public static final int C_SERVER_RES_LIMIT = -11008;
    /**
     * 对单用户接口频率限制
     */
    public static final int C_SERVER_FREQ_LIMIT_API = -11011;
    /**
     * 对单用户总接口频率限制
     */
    public static final int C_SERVER_FREQ_LIMIT_TOTAL = -11012;
    //-------------------------
    // 更新错误
    //-------------------------
    public static final int STATUS_CODE_SERVER_REQUEST_DELETE = 10200;
    /**
     * 出现了一个未处理的错误
     */
    @Deprecated
    public static final int STATUS_CODE_UPDATE_EXCEPTION_ERROR = -10309;
    /**
     * 更新已有数据失败
     */
    @Deprecated
    public static final int STATUS_CODE_UPDATE_EXCEPTION = -10205;
    /**
     * 安装包已删除或者正在运行
     */
    public static final int STATUS_CODE_FILE_NOT_EXIST_ERROR = -10302;
    /**
     * 未捕获到服务器返回的更新数据
     */
    public static final int STATUS_CODE_NO_UPDATE = 10201;
    /**
     * 更新方式错误
     */
    @Deprecated
    public static final int STATUS_CODE_UPDATE_TYPE_ERROR = -10204;
    /**
     * 服务器网络通道获取失败
     */
    public static final int STATUS_CODE_NETWORK_CHANNEL_ERROR = -10203;
    /**
     * 业务层并没有在初始化的时候设置shark
     */
    public static final int STATUS_CODE_SHARK_IS_NULL = -10202;
    /**
     * TMF包文件为空
     */
    @Deprecated
    public static final int STATUS_CODE_TMFAPKG_FILE_NOT_EXIST_ERROR = -10305;
    /**
     * 解包过程出现异常
     */
    @Deprecated
    public static final int STATUS_CODE_UNZIP_ERROR = -10304;
    /**
     * 更新包校验失败
     */
    @Deprecated
    public static final int STATUS_CODE_MD5_ERROR = -10303;
    /**
     * 安装包文件信息异常
     */
    @Deprecated
    public static final int STATUS_CODE_FILE_INFO_ERROR = -10300;
    /**
     * 解析安装包出现异常：读取资源文件出现异常
     */
    @Deprecated
    public static final int STATUS_CODE_PARSE_PKG_EXCEPTION = -10307;
    /**
     * 安装包移动失败
     */
    @Deprecated
    public static final int STATUS_CODE_MOVE_ERROR = -10306;
    /**
     * http请求下载专用包为空
     */
    @Deprecated
    public static final int STATUS_CODE_DOWNLOAD_ERROR = -10308;
    /**
     * 下载专用包出现异常
     */
    @Deprecated
    public static final int STATUS_CODE_DOWNLOAD_EXCEPTION = -10301;
    //-------------------------
    // 启动错误
    //-------------------------
    /**
     * 启动小程序时出现异常
     */
    @Deprecated
    public static final int CODE_DO_START_MINI_APP_THROWABLE = -10600;

}
