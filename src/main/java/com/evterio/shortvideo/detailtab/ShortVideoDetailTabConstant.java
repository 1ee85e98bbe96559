/*
 * Declares the view and presenter contracts for the detail tab: the presenter loads a video by doc
 * id and reports the model to the view.
 */
package com.evterio.shortvideo.detailtab;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.mvp.baseui.BaseView;

public class ShortVideoDetailTabConstant {

    public interface ShortVideoDetailTabView extends BaseView {

        void queryShortVideoDetailSuccess(ShortVideoInfoModel shortVideoInfoModel);
    }

    public interface IShortVideoDetailTabPresenter {

        void queryShortVideoDetail(String docId);//查询短视频详情
    }
}
