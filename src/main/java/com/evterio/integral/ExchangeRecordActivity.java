/*
 * Shows the exchange record list by placing an ExchangeRecordFragment into R.id.container, under a
 * white title bar with a black bold title and a black back icon.
 */
package com.evterio.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.ui.BaseActivity;
import com.evterio.integral.fragment.ExchangeRecordFragment;

public class ExchangeRecordActivity extends BaseActivity {
    /**
     * Needs no extras, because the fragment loads its own data.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ExchangeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        initViews();
        //添加默认的fragment
        if (savedInstanceState == null) {
            // Only on a fresh start, since after recreation the fragment manager restores the
            // fragment itself and adding it again would stack a second copy.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ExchangeRecordFragment()).commit();
        }
    }

    private void initViews() {
        mViewStatusBarPlace.setBackgroundColor(Color.WHITE);
        setTitle("兑换记录");
        rlTilte.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(null, Typeface.BOLD);
        ivBack.setImageResource(R.drawable.base_icon_back_black);
        // INVISIBLE rather than GONE keeps the right slot's space in the title bar.
        tvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean showTopImage() {
        return false;
    }
}
