/*
 * Defines the MVP contract for a circle's post screen, pairing a view interface with a presenter
 * interface. Every presenter request takes a circle id, and the view interface declares callbacks
 * that take circle details, members, posts, speak status, exit and apply results.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

public class MasterDynamicsConstant {
    /**
     * Callbacks the screen implements; it extends BaseView for the shared view behaviour.
     */
    public interface MasterDynamicView extends BaseView {
        void queryCircleDetailsSuccess(CircleListInfo circleInfo);
        void queryMastersSuccess(List<MemberModel> list);
        void queryDynamicsSuccess(ArrayList<DynamicInfo> circleDynamicList);
        void querySpeakStatusSuccess(boolean success, boolean talkSuccess, int pageStatus);
        void exitCircleMemberSuccess(int type);
        void queryApplyCircleMemberSuccess(int code);
    }

    /**
     * Requests the screen issues; each names the circle by its id string.
     */
    public interface IMasterDymicPresenter {
        void getCircleDetails(String circleId);
        void listCircleMember(String circleId);
        void getDynamicsOfCircleByOrder(String circleId);
        void querySpeakStatus(String circleId);
        void exitCircleMember(String circleId);
        void applyCircleMember(String circleId);
    }

}
