/*
 * Loads the regions for the configured product and company and shows them in a list. When the
 * reply holds none, it shows a tappable no-data view instead. The load runs when the view is
 * created and again on each tap of the no-data view through onClick; the lazy-view hook is left
 * empty. Analytics page tracking starts in onCreateView and ends in onDestroyView.
 */
package com.evterio.firsteye.ui.fragment.third;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseLazyMainFragment;
import com.evterio.firsteye.entity.BigInfo;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.adapter.ListAdapter;
import com.evterio.firsteye.ui.view.SharePopupWindow;
import com.evterio.firsteye.utls.AnalyzeResultTools;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdTabNewFragment extends BaseLazyMainFragment implements View.OnClickListener {
    public static String TAG="ThirdTabNewFragment";
    private ListView listView;
    private RelativeLayout noDataLayout;
    private ListAdapter mAdapter;


    public static ThirdTabNewFragment newInstance() {
        Bundle args = new Bundle();
        ThirdTabNewFragment fragment = new ThirdTabNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RelativeLayout fl_container;

    /**
     * Public and filled in place by each successful load. Each new adapter is given this same
     * list.
     */
    public List<BigInfo> infoList=new ArrayList<>();

    public SharePopupWindow mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_three_new, container, false);
        listView=(ListView) view.findViewById(R.id.listview);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        noDataLayout.setOnClickListener(this);
        fl_container=(RelativeLayout) view.findViewById(R.id.fl_container);

        getNewsListFromTask();
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.QUXIANPAGE);
        return view;
    }

    private void getNewsListFromTask() {
        String url = Consts.GETREGIONS;
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("productId", Consts.PRODUCTID);
            jsonObject.put("companyId",Consts.COMPANYID);

            String param = jsonObject.toString();
            Log.d(TAG, "参数" + param);
            NetworkService service = new NetworkService();
            Log.d("url", url);
            // With this cache mode the network is tried first, and a stored response is read if
            // the request fails. An open without a connection can then still show earlier regions,
            // provided a response was cached.
            service.setRequestBodyForJson(0, param, url, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    ArrayList<BigInfo> mTempList = AnalyzeResultTools.analyzeNormalRegionsList(response.get().toString());

                    // Only a non-empty reply clears the old list, so the clear and the add below
                    // always happen together. An empty reply leaves infoList unchanged and only
                    // shows the no-data view.
                    if(mTempList.size() != 0){
                        infoList.clear();
                    }

                    if(mTempList.size() == 0){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }else {
                        noDataLayout.setVisibility(View.GONE);
                        infoList.addAll(mTempList);
                        // A new adapter is built on every successful load, but only while the
                        // fragment still has a context. If the fragment is detached, infoList is
                        // updated but not shown.
                        if (getContext() != null) {
                            mAdapter = new ListAdapter(ThirdTabNewFragment.this, infoList);
                            listView.setAdapter(mAdapter);
                        }
                    }
                }

                // A failure leaves the list and the no-data view as they were, so no retry prompt
                // appears unless an earlier empty reply already showed it.
                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.QUXIANPAGE);
    }

    /**
     * Only the no-data view is registered with this listener, so a tap on it re-runs the region
     * load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nodata_layout:
                getNewsListFromTask();
                break;

            default:
                break;
        }
    }
}
