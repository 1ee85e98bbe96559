/*
 * Shows one shop item passed in under the key "shop" and lets the user redeem it. onCreate first
 * finds the views, then fills them from that item and keeps its id. Each onResume posts the id to
 * the integral detail API and turns the exchange button into a disabled "exchanged" state when the
 * reply lists any records. Tapping the button opens a confirm dialog, and confirming hands the
 * item's score and id to GoodsAddressActivity.
 */
package com.evterio.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.integral.http.Api;
import com.evterio.integral.model.IntegralDetailBean;
import com.evterio.integral.model.IntegralDetailResult;
import com.evterio.integral.model.IntegralShopBean;
import com.evterio.integral.view.GoodsExchangeDialog;

import java.util.List;

public class ExchangeDetailActivity extends BaseActivity {

    /**
     * Assigned only from a reply with code 0 and data present. If a later reply makes it false,
     * the button is not re-enabled, because only the true case touches it.
     */
    private boolean isExchange = false;

    private ImageView thumbIv;

    private TextView nameTv;

    private TextView priceTv;

    private TextView numTv;

    private TextView contentTV;

    private TextView exchangeTv;

    private IntegralShopBean shopBean;

    /**
     * Stays null until initData finds an item, and onResume skips the query while it is null or
     * empty.
     */
    private String shopId;

    private GoodsExchangeDialog dialog;

    /**
     * The bundle should hold the item as a Parcelable under "shop". Without it the screen stays
     * blank and the button does nothing.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ExchangeDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        initViews();
        // Must follow initViews, because initData writes into the views found there.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                shopBean = bundle.getParcelable("shop");
                if (shopBean != null) {
                    ImageBinder.bind(thumbIv, shopBean.getThumbnail(), R.drawable.default_img);
                    nameTv.setText(shopBean.getName());
                    priceTv.setText(shopBean.getScore() + " 积分");
                    numTv.setText("剩余 " + shopBean.getNum() + "件");
                    contentTV.setText(shopBean.getContent());
                    shopId = shopBean.get_id();
                }
            }
        }
    }

    /**
     * Sends {"beOperateObjId": shopId} as JSON. Any non-empty results list means this item was
     * already redeemed.
     */
    private void queryIsExchange() {
        final String integralDetailApi = Api.getIntegralDetail();
        JSONObject paramObj = new JSONObject();
        paramObj.put("beOperateObjId", shopId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, integralDetailApi, paramObj.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    IntegralDetailResult integralDetailResult = JSON.parseObject(response, IntegralDetailResult.class);
                    if (integralDetailResult != null && integralDetailResult.getCode() == 0
                            && integralDetailResult.getData() != null) {
                        List<IntegralDetailBean> list = integralDetailResult.getData().getResults();
                        // For example, a reply with code 0 and one result record gives true, and
                        // the button is then disabled below.
                        isExchange = list != null && !list.isEmpty();
                    }
                }
                // Runs even when parsing failed, so an earlier true state is applied again.
                if (isExchange) {
                    exchangeTv.setEnabled(false);
                    exchangeTv.setText("已兑换");
                    exchangeTv.setBackground(getResources().getDrawable(R.drawable.unexchange_shape));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Failures are only logged, so the button keeps whatever state it had.
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after coming back from
        // GoodsAddressActivity, so a finished exchange shows without reopening.
        if (shopId != null && !TextUtils.isEmpty(shopId)) {
            queryIsExchange();
        }
    }

    private void initViews() {
        mViewStatusBarPlace.setBackgroundColor(Color.WHITE);
        setTitle("兑换详情");
        rlTilte.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(null, Typeface.BOLD);
        ivBack.setImageResource(R.drawable.base_icon_back_black);
        thumbIv = findViewById(R.id.thumb_iv);
        nameTv = findViewById(R.id.tv_integral_shop_item_name);
        priceTv = findViewById(R.id.price_tv);
        numTv = findViewById(R.id.num_tv);
        RelativeLayout.LayoutParams thumbIvLayoutParams = (RelativeLayout.LayoutParams) thumbIv.getLayoutParams();
        thumbIvLayoutParams.width = DPUtils.getScreenWidth(this);
        // Gives a 16:9 image at full screen width using integer division, so a width of 1080 gives
        // 9720 / 16 = 607.
        thumbIvLayoutParams.height = thumbIvLayoutParams.width * 9 / 16;
        thumbIv.setLayoutParams(thumbIvLayoutParams);

        contentTV = findViewById(R.id.tv_content);
        exchangeTv = findViewById(R.id.exchange_tv);
        // Does nothing if no item arrived in the intent.
        exchangeTv.setOnClickListener(view -> {
            if (shopBean != null) {
                // The dialog is created once and reused, and its text and listeners are set again
                // on each tap.
                if (dialog == null) {
                    dialog = new GoodsExchangeDialog(this);
                }
                dialog.setContent("使用 " + shopBean.getScore() + "积分 兑换" + shopBean.getName());
                dialog.setRightButtonClickListener(view1 -> {
                    dialog.dismiss();
                    // The score must be a plain decimal integer string, because Integer.parseInt
                    // throws otherwise.
                    GoodsAddressActivity.launch(this, Integer.parseInt(shopBean.getScore()), shopBean.get_id());
                });
                dialog.setLeftButtonClickListener(view1 -> dialog.dismiss());
                dialog.show();
            }
        });
    }

    @Override
    protected boolean showTopImage() {
        return false;
    }
}
