/*
 * Hosts a single child fragment inside its own layout. onCreateView inflates the container layout
 * and adds a SeedingMasterHomeFragment built from fixed Chinese title and tab arguments. The check
 * on the container keeps a recreated fragment from stacking a second copy. After a configuration
 * change, the child fragment manager restores the child it already holds in R.id.container, so
 * findFragmentById returns it and the add is skipped.
 */
package com.evterio.seedingmaster.page;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.StatusBarEvent;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.tabfragment.SeedingMasterHomeFragment;

import org.greenrobot.eventbus.EventBus;

public class MasterHomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself; passing true would add it twice.
        View contentView = inflater.inflate(R.layout.sm_fragment_masterhome_layout, container, false);
        // On first creation the container is empty and a new child is added. After recreation the
        // saved child is restored by the child manager, so this lookup finds it and prevents a
        // duplicate on top of it.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
        SeedingMasterHomeFragment seedingMasterHomeFragment = SeedingMasterHomeFragment.newInstance("主播圈",
                "zhuboquan", "       主播圈       ", "       主播秀       ");
        // commitAllowingStateLoss lets the add go through even after state is saved. A child
        // instance is added only when none is already hosted in the container.
        getChildFragmentManager().beginTransaction().add(R.id.container, seedingMasterHomeFragment).commitAllowingStateLoss();
        }
        return contentView;
    }

    private void initTitle(View contentView) {
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        toolbar.setNavigationIcon(R.drawable.trans_bg);
        ImageView returnIcon = contentView.findViewById(R.id.leftButton);
        returnIcon.setVisibility(View.VISIBLE);
        returnIcon.setImageResource(R.drawable.base_title_left_image);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) returnIcon.getLayoutParams();
        params.width = DPUtils.dp2px(50);
        params.height = DPUtils.dp2px(34);
        returnIcon.setLayoutParams(params);
        TextView title = contentView.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("主播圈");
        RelativeLayout.LayoutParams titleparams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleparams.leftMargin = DPUtils.dp2px(60);
        title.setLayoutParams(titleparams);
        returnIcon.setPadding(DPUtils.dp2px(2), 0, 0, 0);
        //修改状态栏
        StatusBarEvent statusBarEvent = new StatusBarEvent();
        statusBarEvent.change = true;
        statusBarEvent.darkStatusBarTest = true;
        statusBarEvent.color = this.getActivity().getResources().getColor(R.color.white);
        EventBus.getDefault().post(statusBarEvent);
    }
}
