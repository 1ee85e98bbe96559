package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.ArrayList;

/**
 * Contract between a circle-home feed tab and its presenter.
 */
public class CircleHomeNewDynamicsConstant {

    public interface CircleHomeNewDynamicView extends BaseView {
        void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfos);
    }

    public interface ICircleHomeNewDymicPresenter {
        /**
         * index 0: the company-group feed; 1: the feed of followed accounts.
         */
        void getDynamicsByCompanyGroup(String json, int index);
    }
}
