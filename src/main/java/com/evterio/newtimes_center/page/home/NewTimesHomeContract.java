package com.evterio.newtimes_center.page.home;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.news.model.configmodel.ConfigModel;

/**
 * The New-Times home: the centre's config (its top logo) and the name of the UGC source of its
 * "文明随拍".
 */
public interface NewTimesHomeContract {

    interface NewTimesHomeView extends BaseView {
        void queryNewTimesConfigSuccess(ConfigModel configModel);

        /**
         * @param s the whole answer of getActionInfo
         */
        void queryToSourceNameSuccess(String s);

        void showToast(String s);
    }
}
