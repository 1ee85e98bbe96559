/*
 * Declares the push-service contract: SDK setup, alias binding, and pausing, resuming and checking
 * push delivery.
 */
package com.evterio.base.service.jpush;

public interface IJpush {
    // 初始化极光推送SDK
    void init();

    // 设置别名
    void setAlias(String userId);

    // 停止接收推送
    void stopPush();

    // 恢复接收推送
    void resumePush();

    // 判断当前是否处于停止接收推送的状态
    boolean isPushStoped();
}
