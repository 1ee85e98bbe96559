/*
 * Links the program-list presenter, which queries by page map, tab and company, with its view's
 * success and failure callbacks.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

public class TvRadioPageContract {

    public interface ITvRadioPagePresenter {

        void queryTvRadioPrograms(Map<String, String> mapData, String tabName, String companyId);
    }

    public interface TvRadioPageView extends BaseView {

        void queryTvRadioPageSuccess(List<TvItemModel> models);

        void queryTvRadioPageFail();
    }
}
