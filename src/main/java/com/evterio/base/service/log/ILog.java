package com.evterio.base.service.log;

/**
 * User behaviour logs (views, shares, logins, likes, follows, comments, collections) sent to the
 * server's action-log endpoints.
 */
public interface ILog {

    void addActionLogByPv(StatisticsInfo info);

    void addActionLogByShare(StatisticsInfo info);

    void addActionLogByLogin(StatisticsInfo info);

    void addActionLogByLike(StatisticsInfo info);

    void addActionLogByAttention(StatisticsInfo info);

    void addActionLogByComment(StatisticsInfo info);

    void addActionLogByKeep(StatisticsInfo info);

    /**
     * @param recommendCode the code of the person who recommended the newly registered user
     */
    void addActionLogByRecommend(String recommendCode);
}
