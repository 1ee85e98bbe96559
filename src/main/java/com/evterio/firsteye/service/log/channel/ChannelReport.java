package com.evterio.firsteye.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.firsteye.network.Api;
import com.evterio.firsteye.service.log.LogImpl;

import java.util.Map;

/**
 * Time spent on a home channel: {@link #start} notes the channel and the time, {@link #stop} sends
 * the channel's view log (addActionLogByPv) with startTime and endTime (ms), as the app-time log
 * does.
 */
public class ChannelReport implements IChannelReport {

    private StatisticsInfo info;
    private long startTime;

    @Override
    public void start(StatisticsInfo info) {
        this.info = info;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Does nothing when no channel is being shown.
     */
    @Override
    public void stop() {
        if (info == null) {
            return;
        }
        Map<String, String> params = LogImpl.toParams(info);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(System.currentTimeMillis()));
        LogImpl.send(Api.addActionLogByPv(LogImpl.productId(info)), params);
        info = null;
    }
}
