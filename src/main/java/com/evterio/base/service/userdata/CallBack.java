package com.evterio.base.service.userdata;

/**
 * Answer of {@link IUserData#querySpeakStatus(CallBack)}.
 */
public interface CallBack {
    /**
     * @param canSpeak true when the user may comment
     */
    void status(boolean canSpeak);
}
