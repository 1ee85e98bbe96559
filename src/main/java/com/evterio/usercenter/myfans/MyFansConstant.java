package com.evterio.usercenter.myfans;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.MyFansInfo;

import java.util.ArrayList;

/**
 * The page of the user's fans, as its presenter sees it.
 */
public class MyFansConstant {

    public interface MyFansView extends BaseView {
        /**
         * One page of fans; empty when the page has none.
         */
        void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> infos);

        void showFinish(boolean result);
    }
}
