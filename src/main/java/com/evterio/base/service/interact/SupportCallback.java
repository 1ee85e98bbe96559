package com.evterio.base.service.interact;

/**
 * Answers of the like calls of {@link IInteract}.
 */
public interface SupportCallback {

    /**
     * @param isSupport true when the user has liked the content
     * @param count     the content's like count
     */
    void supportStatus(boolean isSupport, int count);

    void addSupportSuccess(int count);

    void cancelSupportSuccess(int count);

    /**
     * @param isAdd true when an add failed, false when a cancel (or the status query) failed
     */
    void failed(boolean isAdd);
}
