/*
 * Shows a module header and then pages of live entries in a recycler list. extraAction starts the
 * module query. Its listener clears the adapter, adds a type 0 row holding the modules and
 * requests page 1, or calls requestEmpty when the module list is null. Each page result from
 * LiveListApi then updates paging state through the base class and refreshes the adapter. init
 * must run before extraAction because it creates both API objects, and the listeners use
 * liveListAdapter, which is set only in getAdapter.
 */
package com.evterio.frequencyroom.page.livelist;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LiveShowModel;

import java.util.List;

public class LiveListFragment extends BaseRecyclerViewFragment {

    private ModuleApi moduleApi;
    private LiveListAdapter liveListAdapter;
    private LiveListApi liveListApi;
    private ModuleApi.ModuleListener moduleListener = new ModuleApi.ModuleListener() {
        @Override
        public void onSuccess(List<ModuleModel> list) {
            // Clearing first means each module load rebuilds the list starting from just the
            // header row.
            liveListAdapter.getModels().clear();
            if (list != null) {
                LiveShowModel showModel = new LiveShowModel();
                showModel.setType(0);
                showModel.setModuleModels(list);
                liveListAdapter.getModels().add(showModel);
                requestData(1);
            } else {
                requestEmpty();
            }
        }
    };

    @Override
    protected boolean init() {
        super.init();
        moduleApi = new ModuleApi();
        moduleApi.setListener(moduleListener);

        liveListApi = new LiveListApi();
        liveListApi.setListener(new LiveListApi.MastNoteListener() {
            @Override
            public void onSuccess(int pageIndex, List<LiveShowModel> list, boolean hasMore) {
                // LiveListApi adds a type 3 row whenever the server returned data, so an empty
                // list here means the request failed or returned a non-zero code.
                if (list != null && list.size() > 0) {
                    if (pageIndex == 1) {
                        requestComplete();
                    }
                    // Passes the row count only when more pages are expected and 0 otherwise; page
                    // 1 with 30 live entries and hasMore false reports 0.
                    hasMoreData(hasMore ? list.size() : 0, pageIndex);
                    liveListAdapter.setModels(list);
                    liveListAdapter.notifyDataSetChanged();
                } else {
                    if (pageIndex == 1) {
                        requestComplete();
                        liveListAdapter.notifyDataSetChanged();
                    } else {
                        hasMoreData(0, pageIndex);
                    }
                }
            }
        });
        return true;
    }

    @Override
    protected void extraAction() {
        super.extraAction();
        moduleApi.queryAppModule4page();
    }

    @Override
    public void requestData(int pageIndex) {
        liveListApi.queryLiveByModuleType(pageIndex);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        liveListAdapter = new LiveListAdapter();
        return liveListAdapter;
    }

    /**
     * Sets up the title bar with a transparent navigation icon, a visible 50 by 34 dp left button
     * with 2 dp left padding, and the title text aligned left with a 60 dp margin. All dp values
     * are converted through DPUtils.dp2px.
     */
    @Override
    public int getTitleVisible() {
        toolbar.setNavigationIcon(R.drawable.trans_bg);
        ImageView leftButton = (ImageView) commonTitle.findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.base_title_left_image);
        RelativeLayout.LayoutParams leftLP = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        leftLP.width = DPUtils.dp2px(50.0F);
        leftLP.height = DPUtils.dp2px(34.0F);
        leftButton.setLayoutParams(leftLP);
        TextView tvLabel = (TextView) commonTitle.findViewById(R.id.title);
        tvLabel.setVisibility(View.VISIBLE);
        tvLabel.setText("直播吧");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvLabel.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = DPUtils.dp2px(60.0F);
        tvLabel.setLayoutParams(lp);
        leftButton.setPadding(DPUtils.dp2px(2.0F), 0, 0, 0);
        return 0;
    }

}
