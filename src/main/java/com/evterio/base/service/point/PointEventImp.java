/*
 * Sends user-behaviour events to an analytics SDK through a single lazily created instance. The
 * SDK must be set up once through init before events are recorded. Each comeIn_leave_praise call
 * builds a fresh map of user fields, the device IP, the event's own fields and fixed organization
 * and application identifiers. It then records that map under the event's types string.
 */
package com.evterio.base.service.point;

import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.IPUtil;
import com.shuwen.analytics.SHWAnalytics;
import com.shuwen.analytics.SHWAnalyticsConfig;

/*********************************************************************
 * Description:
 * 打点统计的实现类
 *********************************************************************/
public class PointEventImp implements IPointEvent {

    @Override
    public void init(Application application) {
        // Configures the SDK with the log server host that every later recordEvent call reports
        // to.
        SHWAnalytics.init(application,
                new SHWAnalyticsConfig.Builder().logServer("dot.wts.xinwen.cn").build());
    }

    @Override
    public void comeIn_leave_praise(Context context, PointEvent pointEvent) {
        ArrayMap<String, String> argument = new ArrayMap<>();
        // User id and sex come from the IUserData service on each call, so they reflect the
        // current user at event time.
        argument.put("userid", IService.getService(IUserData.class).getUserId());
        argument.put("sex", IService.getService(IUserData.class).getSexy());
        // The IP is put only when the lookup returns non-null, so events may lack an "ip" key.
        if (IPUtil.getIpAdress(context) != null) {
            argument.put("ip", IPUtil.getIpAdress(context));
        }
        PointEvent p = pointEvent;
        // A null event is replaced by an empty one, so the fields below read as null instead of
        // throwing.
        if (p == null) {
            p = new PointEvent();
        }

        if (p.targetID != null) {
            argument.put("targetID", p.targetID);
        }
        // url is added even when null; ArrayMap accepts null values.
        argument.put("url", p.url);

        // Only "comment" and "playVideo" add extra keys. A comment event gets targetURL, copied
        // from url, plus the comment text; a playVideo event gets videoUrl. Other types carry only
        // the common keys.
        if ("comment".equals(p.types)) {                // 修饰评论功能的字段
            argument.put("targetURL", p.url);
            argument.put("comment", p.comment);

        } else if ("playVideo".equals(p.types)) {       // 修饰播放视频的字段
            argument.put("videoUrl", p.videourl);
        }

        // 组织机构标识与应用标识
        argument.put("organization", "YOUR_ORGANIZATION_ID");
        argument.put("applicationID", "YOUR_APPLICATION_ID");

        // The event name is the types string itself, so callers must pass the exact type names the
        // analytics side expects.
        SHWAnalytics.recordEvent(p.types, argument);
    }

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call,
     * which creates the single instance lazily.
     */
    private static class JPushImlHoder {
        public static final PointEventImp pointEventImp = new PointEventImp();
    }

    /**
     * A private constructor leaves getInstance as the only way to obtain an instance.
     */
    private PointEventImp() {
    }

    public static PointEventImp getInstance() {
        return JPushImlHoder.pointEventImp;
    }
}
