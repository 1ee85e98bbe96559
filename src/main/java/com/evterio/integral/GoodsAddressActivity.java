/*
 * Collects a name, phone number and address for goods bought with points, asks for confirmation in
 * a dialog, then posts the exchange. launch packs the score and goods id into the intent, and
 * onCreate reads them back before initViews wires the submit button. exchange reads the three
 * fields only at send time, so the request carries whatever the form holds when the dialog's right
 * button is pressed.
 */
package com.evterio.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.integral.http.Api;
import com.evterio.integral.view.GoodsAddressDialog;

/**
 * 收货地址: after the exchange is confirmed, the user fills in where the goods go; a second
 * confirm sends the exchange, which spends the goods' points. On success the page closes and the
 * detail page, resuming, shows the goods as exchanged.
 */
public class GoodsAddressActivity extends BaseActivity {

    private static final String SCORE = "score";
    private static final String GOODS_ID = "goodsId";

    /** Points the goods cost. */
    private int score;

    private String goodsId;

    private EditText nameEt;

    private EditText phoneEt;

    private EditText addressEt;

    private GoodsAddressDialog dialog;

    public static void launch(Context context, int score, String goodsId) {
        Intent intent = new Intent(context, GoodsAddressActivity.class);
        intent.putExtra(SCORE, score);
        intent.putExtra(GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_address);
        // A missing extra gives 0 points, and both the dialog text and the request then carry 0.
        score = getIntent().getIntExtra(SCORE, 0);
        goodsId = getIntent().getStringExtra(GOODS_ID);
        initViews();
    }

    private void initViews() {
        mViewStatusBarPlace.setBackgroundColor(Color.WHITE);
        setTitle("收货地址");
        rlTilte.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(null, Typeface.BOLD);
        ivBack.setImageResource(R.drawable.base_icon_back_black);
        nameEt = findViewById(R.id.name_et);
        phoneEt = findViewById(R.id.phone_et);
        addressEt = findViewById(R.id.address_et);
        TextView submitTv = findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(view -> {
            // Only empty fields are stopped here; a field holding just spaces passes and is sent
            // as typed.
            if (TextUtils.isEmpty(nameEt.getText()) || TextUtils.isEmpty(phoneEt.getText())
                    || TextUtils.isEmpty(addressEt.getText())) {
                ToastUtils.show("请填写完整的收货信息");
                return;
            }
            // One dialog is kept and reused; its text and both listeners are set again on each
            // submit, so it always shows the current score.
            if (dialog == null) {
                dialog = new GoodsAddressDialog(this);
            }
            // The spaces around the score mark the part the dialog shows in red.
            dialog.setContent("确认使用 " + score + " 积分兑换该商品？");
            dialog.setRightButtonClickListener(view1 -> {
                // Dismissing before the request means a failed exchange leaves the filled form
                // open for another try.
                dialog.dismiss();
                exchange();
            });
            dialog.setLeftButtonClickListener(view1 -> dialog.dismiss());
            dialog.show();
        });
    }

    /**
     * 兑换: code 0 closes the page; any other code shows the server's reason (too few points,
     * none left) and keeps the form.
     */
    private void exchange() {
        JSONObject paramObj = new JSONObject();
        // The body carries the goods id, the score from the intent and the three fields as typed.
        paramObj.put("beOperateObjId", goodsId);
        paramObj.put("score", score);
        paramObj.put("name", nameEt.getText().toString());
        paramObj.put("phone", phoneEt.getText().toString());
        paramObj.put("address", addressEt.getText().toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.exchangeGoods(), paramObj.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (response == null || TextUtils.isEmpty(response)) {
                    ToastUtils.show("兑换失败,请重试！！！");
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                if (object == null) {
                    ToastUtils.show("兑换失败,请重试！！！");
                } else if (object.getIntValue("code") == 0) {
                    ToastUtils.show(object.getString("message"));
                    finish();
                } else {
                    // The page stays open with the form filled, so the user can change it and
                    // submit again.
                    ToastUtils.show(object.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A network failure gets the same generic toast as an empty answer, and the form
                // stays.
                ToastUtils.show("兑换失败,请重试！！！");
            }
        });
    }

    @Override
    protected boolean showTopImage() {
        return false;
    }
}
