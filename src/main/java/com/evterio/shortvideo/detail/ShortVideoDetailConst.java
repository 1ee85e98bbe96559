/*
 * Declares the contracts between the detail screen and its presenter: presenter methods start
 * requests, and the view callbacks receive their results.
 */
package com.evterio.shortvideo.detail;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

public class ShortVideoDetailConst {

    interface ShortVideoDetailView extends BaseView {

        /**
         * Also called with null when the list cannot be loaded.
         */
        void queryShortVideoSquareListSuccess(List<ShortVideoInfoModel> list);

        void attentionSuccess();
    }

    interface IShortVideoPresenter {

        void attention(String params);

        void queryShortVideoSquareList(Map<String, String> map, ChannelItem channelItem, String myModuleId);
    }

}
