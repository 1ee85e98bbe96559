/*
 * Declares the programme-loading contract: the presenter queries with parameters and a URL, and
 * the view receives the ProgrammeInfo list.
 */
package com.evterio.frequencyroom.page.livelist.tv.list;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.ArrayList;
import java.util.Map;

public class ProgrammeContract {

    public interface ProgrammeView extends BaseView {
        void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> list);
    }

    public interface IProgrammePresenter {
        void queryTvRadioPrograms(Map<String, String> params, String url);
    }

}
