/*
 * Declares the analytics-event contract: one-time setup with the Application, then recording
 * visit, leave, like and comment events.
 */
package com.evterio.base.service.point;

import android.app.Application;
import android.content.Context;

public interface IPointEvent {

    void init(Application application);

    /**
     * 针对进入、离开、点赞等类型的打点
     * @param context
     * @param pointEvent
     */
    void comeIn_leave_praise(Context context, PointEvent pointEvent);

    enum TYPE {
        NO_DELAY, DELEY;
    }

}
