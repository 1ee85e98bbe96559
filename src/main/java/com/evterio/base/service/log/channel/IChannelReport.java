package com.evterio.base.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;

/**
 * Time spent on a home channel: {@link #start} when the channel is shown, {@link #stop} when it is
 * left; the stop reports the channel's dwell time.
 */
public interface IChannelReport {

    void start(StatisticsInfo info);

    void stop();
}
