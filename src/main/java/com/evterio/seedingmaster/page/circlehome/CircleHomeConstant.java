package com.evterio.seedingmaster.page.circlehome;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract between the circle lists (home row, all, search, mine) and their presenter.
 */
public class CircleHomeConstant {

    public interface CircleHomeView extends BaseView {
        void queryCircleSuccess(List<CircleListInfo> circleList);
    }

    public interface ICircleHomePresenter {
        /**
         * params: currentPage, pageNum, keyWord (the searched field), keyValue ("" for all).
         */
        void listAllOrSearchCircle(Map<String, String> params);

        /**
         * params: currentPage, pageNum; the circles the signed-in user has joined.
         */
        void mineCircleList(Map<String, String> params);
    }
}
