package com.evterio.firsteye.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.router.Router;
import com.evterio.firsteye.R;

public class WebJumpAppActivity extends Activity {
    /*
     H5与新APP 对接
          qcyd    qcyd协议
          docdetail  进入文章详情页
          url    文章详情链接

          例如:
           qcyd://docdetail?url=<文章链接>   表示进入文章详情页
   */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_jump_app_ac);
        findViewById(R.id.fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpApp();
                finish();
            }
        });
        // Jumps and finishes during onCreate, so the screen acts as a pass-through and is gone
        // before the user sees it.
        jumpApp();
        finish();
    }

    public void jumpApp() {
        // Null when the activity is started without a data URI, and then nothing is launched.
        Uri uri = getIntent().getData();

        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String paramsUrl = uri.getQueryParameter("url");
            if ("qcyd".equals(scheme)) {
                // Any other host, or a missing or empty url, is ignored silently and the activity
                // still finishes.
                if ("docdetail".equals(host) && !TextUtils.isEmpty(paramsUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", paramsUrl);
                    bundle.putBoolean("FROM_H5", true);
                    bundle.putString("WEB_TITLE", "详情");
                    Router.launchWebViewActivity(this, bundle, false);
                }
            }
        }
    }

}
