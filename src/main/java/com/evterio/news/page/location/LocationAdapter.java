/*
 * Shows each region as one label: the company name when it is non-empty, otherwise the
 * sub-locality, falling back to the locality when the sub-locality is empty. For example, an item
 * with no company name and no sub-locality but a locality shows that locality, and a null locality
 * shows blank.
 */
package com.evterio.news.page.location;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evterio.base.model.LocationModel;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<LocationModel.DataBean, BaseViewHolder> {

    public LocationAdapter(int layoutResId, @Nullable List<LocationModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationModel.DataBean item) {
        TextView locationName = helper.getView(R.id.location_name);
        String companyName = item.getCompanyName();
        String nameAll;
        if (TextUtils.isEmpty(item.getSubLocality())) {
            nameAll = item.getLocality();
        } else {
            nameAll = item.getSubLocality();
        }
        if(TextUtils.isEmpty(companyName)){
            locationName.setText(nameAll == null ? "" : nameAll);
        }else{
            locationName.setText(companyName);
        }
    }

}
