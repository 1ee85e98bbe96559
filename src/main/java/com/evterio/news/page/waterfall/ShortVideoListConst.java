/*
 * Holds the contract between the list fragment and its presenter: the presenter takes request
 * parameters, channel and module id, and reports each page to the view through
 * queryShortVideoSquareListSuccess, with null meaning no data.
 */
package com.evterio.news.page.waterfall;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

public class ShortVideoListConst {
    public interface IShortVideoPresenter {

        void queryShortVideoSquareList(Map<String, String> groupParams, ChannelItem item, String myMoudleid);
    }

    public interface ShortVideoView extends BaseView {
        void queryShortVideoSquareListSuccess(List<ShortVideoInfoModel> list);
    }
}
