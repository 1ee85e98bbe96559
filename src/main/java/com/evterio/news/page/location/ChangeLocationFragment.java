/*
 * Lets the user pick a region from a three-column grid. The regions come from the "data" argument,
 * or else from a TvConfig request, and StateFrameLayout shows the empty, error and retry states
 * for that request. At the same time the device's district is looked up, asking for location
 * permission first if it is missing. Picking a region stores its name and ids in SpManager, resets
 * and reloads the share configuration, posts a LocationIdsModel on EventBus and closes the
 * activity with a slide-out animation.
 */
package com.evterio.news.page.location;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.LocationIdsModel;
import com.evterio.base.model.LocationModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.ShareConfigModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ChangeLocationFragment extends Fragment implements EasyPermissions.PermissionCallbacks  {

    private ImageView close;
    private TextView locationTv;
    private ImageView pop;
    private RecyclerView recycler;
    private LocationAdapter adapter;
    /**
     * This list is shared with the adapter and is only refilled in place with clear and addAll, so
     * the adapter always sees the same list object.
     */
    private List<LocationModel.DataBean> data;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run first, because initData, showContacts and addListener use the
        // adapter, data, stateFrameLayout and views it sets up.
        View view = inflater.inflate(R.layout.activity_location_change,container,false);
        initViews(view);
        initData();
        showContacts();
        addListener();
        return view;
    }

    private void initViews(View view) {
        close = view.findViewById(R.id.location_close);
        pop = view.findViewById(R.id.location_close);
        locationTv = view.findViewById(R.id.location_tv1);
        recycler = view.findViewById(R.id.recycler);
        stateFrameLayout = view.findViewById(R.id.location_state_layout);
        data = new ArrayList<>();
        adapter = new LocationAdapter(R.layout.item_location, data);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycler.setLayoutManager(gridLayoutManager);

        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getLayoutManager().getPosition(view);
                int px = DPUtils.dp2px(8);
                int px1 = DPUtils.dp2px(15);
                // The column comes from pos % 3. The left column gets 15dp outside and 8dp inside,
                // the right column the mirror, and the middle column no side inset. For example,
                // position 4 gives 1 (middle, bottom only) and position 5 gives 2 (left 8dp, right
                // 15dp).
                int m =pos%3;
                if(m == 0){
                    outRect.left = px1;
                    outRect.right = px;
                }else if(m == 2){
                    outRect.left = px;
                    outRect.right = px1;
                }
                outRect.bottom = px;
            }
        });

        recycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen name is compared with the previously saved one: SAVENUMBER becomes 2
                // when the same region is picked again and 1 otherwise. A null company name throws
                // here.
                String song = SpManager.getInstance().get("SAVE_LOCATION","");
                int i;
                if(data.get(position).getCompanyName().equals(song)){
                    i = 2;
                    SpManager.getInstance().setCommit("SAVENUMBER", i+"");
                }else{
                    i = 1;
                    SpManager.getInstance().setCommit("SAVENUMBER", i+"");
                }
                SpManager.getInstance().setCommit("SAVE_LOCATION",data.get(position).getCompanyName()); // 用来回填定位
                UserInfoManager.IS_CHOOSE_ADDRESS =true ;

                String companyId = data.get(position).getCompanyId();
                String productId = data.get(position).getProductId();
                SpManager.getInstance().setCommit("BAOLIAOID",data.get(position).getSourceId());
                SpManager.getInstance().setCommit("COMPANDID",companyId);
                SpManager.getInstance().setCommit("PRODUCTID",productId);
                // The config request is asynchronous and finishes after the activity has closed;
                // its callbacks only write to SpManager and never touch views.
                queryConfig();
                LocationIdsModel locationIdsModel = new LocationIdsModel(companyId,productId);
                // The event carries the whole region list along with the chosen ids.
                locationIdsModel.list = data;
                EventBus.getDefault().post(locationIdsModel);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.no_slide, R.anim.out_bottom);
            }
        });
    }

    private StateFrameLayout stateFrameLayout;

    private void initData() {
        // A preset list is shown without touching the state view. Only the request path drives the
        // empty and error views, and only a retry shows the loading view first.
        List<LocationModel.DataBean> list = getArguments().getParcelableArrayList("data");
        if (list != null && !list.isEmpty()) {
            data.clear();
            data.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            TvConfig tvConfig = new TvConfig();
            tvConfig.requestTabs(new TvConfig.TabListener() {
                @Override
                public void success(List<LocationModel.DataBean> list) {
                    stateFrameLayout.hideStateView();
                    // A successful response with no regions is shown as empty data, not as an
                    // error.
                    if (list != null && !list.isEmpty()) {
                        data.clear();
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        stateFrameLayout.showEmptyDataView();
                    }
                }

                @Override
                public void error() {
                    stateFrameLayout.showErrorDataView();
                }
            });
        }
    }

    private void showContacts() {
        // Request code 2222 is passed through EasyPermissions: a grant calls getLocationStr again,
        // and a denial only shows a toast.
        if (EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getLocationPermission())) {
            getLocationStr();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 2222, PermissionUtils.getLocationPermission())
                            .setRationale("没有相关权限，是否允许权限申请？")
                            .build());
        }
    }

    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation amapLocation) {

                // Only an error code of 0 fills in the district, and a null district is shown as
                // blank. Code 12 shows the permission toast; every other code, like
                // onLocationFail, leaves the label unchanged with no message.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    String district = amapLocation.getDistrict();
                    locationTv.setText(district == null ? "" : district);
                }else if(amapLocation != null && amapLocation.getErrorCode() == 12){
                    ToastUtils.show("请先打开位置权限！");
                }
            }

            @Override
            public void onLocationFail(int i) {

            }
        });
    }

    private void addListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.no_slide, R.anim.out_bottom);
            }
        });

        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.no_slide, R.anim.out_bottom);
            }
        });

        // A retry shows the loading view and then runs initData again, which goes back through the
        // same argument-or-request path.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                initData();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        getLocationStr();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.show("请先打开位置权限");
    }

    /**
     * Clearing first means a failed or rejected request leaves the share values blank instead of
     * keeping the previous region's values. Only a response with code 0 and non-null data caches
     * the base map image and stores the new share settings.
     */
    private void queryConfig() {
        clearShareConfig();
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryAppConfig(""), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    ConfigResult data = JSON.parseObject(response, ConfigResult.class);
                    if (data != null && data.getCode() == 0 && data.getData() != null) {
                        //保存基础地图图片
                        if (!TextUtils.isEmpty(data.getData().getBaseMap())) {
                            ImageBinder.saveUrlToDrawable(data.getData().getBaseMap());
                        }
                        //保存分享配置
                        ShareConfigModel share = data.getData().getShare();
                        setShareConfig(share);
                    }

                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }


    private void setShareConfig(ShareConfigModel share) {
        if (share == null) {
            return;
        }

        String imgUrl = "";
        // A custom URL or title is used only when its switch is exactly "0". The description is
        // stored whenever its switch is non-null, whatever its value.
        if (share.getShareUrlSwitch() != null && "0".equals(share.getShareUrlSwitch())) {
            imgUrl = share.getShareUrl();
        }
        String shareTitle = "";
        if (share.getShareTitleSwitch() != null && "0".equals(share.getShareTitleSwitch())) {
            shareTitle = share.getShareTitle();
        }

        String description = "";
        if (share.getShareDescSwitch() != null) {
            description = share.getShareDesc();
        }

        SpManager.getInstance().set("imgUrl", imgUrl);
        SpManager.getInstance().set("shareTitle", shareTitle);
        SpManager.getInstance().set("description", description);

        // The raw switch values are stored next to the resolved ones. A null share returns earlier
        // and leaves every key as clearShareConfig blanked it.
        SpManager.getInstance().set("urlSwitch", share.getShareUrlSwitch());
        SpManager.getInstance().set("titleSwitch", share.getShareTitleSwitch());
        SpManager.getInstance().set("descSwitch", share.getShareDescSwitch());
    }

    private void clearShareConfig() {
        SpManager.getInstance().set("imgUrl", "");
        SpManager.getInstance().set("shareTitle", "");
        SpManager.getInstance().set("description", "");
        SpManager.getInstance().set("urlSwitch", "");
        SpManager.getInstance().set("titleSwitch", "");
        SpManager.getInstance().set("descSwitch", "");
    }


}
