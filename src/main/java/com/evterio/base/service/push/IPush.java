package com.evterio.base.service.push;

import android.app.Activity;

/**
 * Push service: start-up, alias binding of the logged-in user, and stop/resume of delivery.
 */
public interface IPush {

    /**
     * @param agreed true when the user has consented (push starts); false keeps collection off
     */
    void init(boolean agreed);

    // 以用户 id 设置别名
    void setAlias(Activity activity, String userId);

    // 停止接收推送
    void stopPush();

    // 恢复接收推送
    void resumePush();

    // 是否已停止接收推送
    boolean isPushStoped();
}
