/*
 * Reads the company name, company id and product id from the launch intent's extras and writes
 * them to SpManager. It then shows NewTimesHomeFragment and sets the title to the company name
 * followed by a fixed suffix. The intent must carry extras, since getExtras() is used without a
 * check.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 新时代文明实践中心首页
 */
public class NewTimesHomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        //党建单位   单位名字
        String companyName = getIntent().getExtras().getString("NEW_TIMES_COMPANY_NAME");
        //单位id
        String companyId = getIntent().getExtras().getString("NEW_TIMES_COMPANY_ID");
        //新时代id
        String productId = getIntent().getExtras().getString("NEW_TIMES_PRODUCT_ID");
        // Written on every create, so each launch overwrites the values the previous one stored.
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID",companyId);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID",productId);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME",companyName);
        // Only the first create adds the fragment; after re-creation the fragment manager restores
        // it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, NewTimesHomeFragment.newInstance()).commitAllowingStateLoss();
        }
        initView(companyName);
    }

    private void initView(String cName) {
        // A null or empty name leaves only the fixed suffix as the title.
        if (TextUtils.isEmpty(cName)){
            cName = "";
        }
        setTitle(cName +"新时代文明实践中心");
    }
}
