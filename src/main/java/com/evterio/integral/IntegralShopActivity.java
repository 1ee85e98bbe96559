/*
 * Hosts the points shop. onCreate styles the title bar white with a bold black title and a
 * right-hand link to the exchange records, then places the shop list fragment in the container.
 */
package com.evterio.integral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.ui.BaseActivity;
import com.evterio.integral.fragment.IntegralShopFragment;

/**
 * 积分商城: the goods list, with the exchange records behind the title bar's right text.
 */
public class IntegralShopActivity extends BaseActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, IntegralShopActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop);
        initViews();
        //添加默认的fragment
        if (savedInstanceState == null) {
            // Added only on a first start, because after recreation the fragment manager restores
            // the fragment itself and a second add would stack two lists in the container.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new IntegralShopFragment()).commit();
        }
    }

    private void initViews() {
        mViewStatusBarPlace.setBackgroundColor(Color.WHITE);
        setTitle("积分商城");
        rlTilte.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(null, Typeface.BOLD);
        ivBack.setImageResource(R.drawable.base_icon_back_black);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("兑换记录");
        tvRight.setTextColor(Color.BLACK);
        // Tapping 兑换记录 opens the record page on top of this one, which stays in place.
        tvRight.setOnClickListener(view -> ExchangeRecordActivity.launch(this));
    }

    @Override
    protected boolean showTopImage() {
        return false;
    }
}
