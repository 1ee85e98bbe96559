package com.evterio.usercenter.mynotices;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

/**
 * The page of circle invitations, as its presenter sees it.
 */
public class MyNoticesConstant {

    public interface MyNoticesView extends BaseView {
        /**
         * One page of the circles the user is invited to; empty when the page has none.
         */
        void queryManagerCirclesSuccess(List<CircleModel> circles);

        void showFinish(boolean result);

        /**
         * The invitation was accepted.
         */
        void setManagerSuccess();

        /**
         * Accepting failed: the server's answer, or null after a network error.
         */
        void setManagerFailed(BaseBodyDataModel model);
    }
}
