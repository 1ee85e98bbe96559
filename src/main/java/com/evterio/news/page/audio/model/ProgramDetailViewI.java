/*
 * Callbacks through which the program detail presenter reports loaded content, the comment count
 * or a failure message.
 */
package com.evterio.news.page.audio.model;

import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.mvp.baseui.BaseView;

public interface ProgramDetailViewI extends BaseView {

    /**
     * 请求失败
     * @param msg
     */
    void requestFailed(String msg);

    void queryDetailSuccess(ContentDetailModel detailModel);

    void setProgramCommentData(int totalCount);

}
