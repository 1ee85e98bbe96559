package com.evterio.usercenter.circlemanager;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

/**
 * The page of the circles that the user manages, as its presenter sees it.
 */
public class CircleManagerConstant {

    public interface CircleManagerView extends BaseView {
        /**
         * One page of circles; empty when the page has none.
         */
        void queryManagerCirclesSuccess(List<CircleModel> circles);

        void showFinish(boolean result);
    }
}
