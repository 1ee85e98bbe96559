/*
 * Shows one of three bundled HTML documents in an X5 web view, chosen by the integer page extra: 1
 * for the user agreement, 2 for the privacy policy, and anything else (including a missing extra,
 * read as -1) for the account-deletion agreement with its cancel and next bar. After each page
 * load, the web client calls the page's ownerReplace script with pairs of placeholder and
 * replacement text. The activity stays registered on the default EventBus from onCreate to
 * onDestroy, so a log-off event can close it.
 */
package com.evterio.usercenter.regist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.model.FinishActivityEvent;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.logoff.LogOffActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserAgreementActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_useragreement_activity_layout);

		EventBus.getDefault().register(this);

		x5WebView = (WebView) findViewById(R.id.x5WebView);
		llLogout = (LinearLayout)findViewById(R.id.ll_logout);
		tvCancel = (TextView)findViewById(R.id.tv_cancel_logout);
		tvNext = (TextView)findViewById(R.id.tv_next_logout);

		x5WebView.getSettings().setJavaScriptEnabled(true);

		int page = getIntent().getIntExtra("page", -1);
		String url;
		if (page == 1) {
			setTitle("用户协议");
			url = "file:///android_asset/userAgreement.html";
		} else if (page == 2){
			setTitle("隐私政策");
			url = "file:///android_asset/index.html";
		} else {
			setTitle("注销协议");
			llLogout.setVisibility(View.VISIBLE);
			url = "file:///android_asset/logout_account.html";
		}

		tvCancel.setOnClickListener(view -> {
			finish();
		});

		// Opens the account log-off screen; this activity stays underneath until a log-off
		// FinishActivityEvent arrives.
		tvNext.setOnClickListener(view -> {
			LogOffActivity.launch(this);
		});

        x5WebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        x5WebView.getSettings().setDisplayZoomControls(true);
        x5WebView.getSettings().setBuiltInZoomControls(true);
        x5WebView.getSettings().setSupportZoom(true);
        x5WebView.loadUrl(url);


        x5WebView.setWebViewClient(new MyWebViewClient());
	}
	private WebView x5WebView;

	LinearLayout llLogout;
	TextView tvCancel;
	TextView tvNext;

	class MyWebViewClient extends WebViewClient {

		/**
		 * Runs after every finished load, including pages reached by links, so each page gets the
		 * ownerReplace call. Each object pairs a reg value with its str text, here the company
		 * name and the app name.
		 */
		public void onPageFinished(WebView webView, String url) {

			com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
			com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

			//动态参数  a....
			jsonObject.put("reg", "XXX");
			jsonObject.put("str", OnAirConsts.COMPANY_NAME);

			//动态参数  b....
			com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
			jsonObject2.put("reg", "YYYY");
			jsonObject2.put("str", RippleApi.getInstance().getContext().getString(R.string.app_name));

			//动态参数添加到数组。
			jsonArray.add(jsonObject);
			jsonArray.add(jsonObject2);

			//执行js脚本/ 调用js方法
			webView.loadUrl("javascript:ownerReplace(" + jsonArray.toString() + ")");

		}
	}

	@Subscribe
	public void reposeLogOffApp(FinishActivityEvent event){
		if (event.isLogOff()){
			finish();
		}
	}

	@Override
	public void onBackPressed() {
	    // Steps back through the web view's own history first, and leaves the activity only when
	    // there is nothing left to go back to.
	    if(x5WebView!=null&&x5WebView.canGoBack()){
	        x5WebView.goBack();
        }else {
            super.onBackPressed();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
