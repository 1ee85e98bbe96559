package com.evterio.base.service.interact;

/**
 * Likes, page views and counters (share counts) of contents.
 */
public interface IInteract {

    /**
     * Whether the logged-in user has liked the content; answers {@link SupportCallback#supportStatus}.
     */
    void checkSupport(String docId, SupportCallback callback);

    void addSupport(SupportInfo info, SupportCallback callback);

    void cancelSupport(SupportInfo info, SupportCallback callback);

    // 新版点赞接口
    void addSupportNew(SupportInfo info, SupportCallback callback);

    void cancelSupportNew(SupportInfo info, SupportCallback callback);

    /**
     * Adds {@code num} to the {@link SupportInfo#countType} counter of the content (for example one
     * share).
     *
     * @param callback may be null
     */
    void addOneCount(SupportInfo info, int num, SupportCallback callback);

    void addPv(PvInfo info, PvCallback callback);

    // 新版浏览量接口
    void addPvNew(PvInfo info, PvCallback callback);
}
