/*
 * Groups the integer task-type codes as public static constants on one class.
 */
package com.evterio.integral.constant;

public class TaskType {
    public static final int SIGN = 31;//签到
    public static final int REGISTER = 25;//注册
    public static final int READ_NEWS = 18;//阅读
    public static final int SHARE_NEWS = 5;//分享
}
