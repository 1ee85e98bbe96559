package com.evterio.usercenter.aboutUs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class AboutUsActivity extends BaseActivity {

    private TextView  telephone,email,registInfo,agreement,secret;


    /**
     * Starts the screen with a plain intent and no extras, because this activity reads nothing
     * from its intent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_aboutus_layout);
        setTitle("关于我们");
        initView();
    }

    /**
     * Must run after setContentView, since each findViewById here searches that layout; an id
     * missing from it would leave a field null and the listener setup below would throw.
     */
    private void initView() {
        telephone = findViewById(R.id.telephone);
        email = findViewById(R.id.email);
        registInfo = findViewById(R.id.registInfo);
        agreement = findViewById(R.id.agreement);
        secret = findViewById(R.id.secret);

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "page" value is the only difference between the two links: 1 here and 2 for
                // the secret link, both sent to the same launch method.
                Bundle bundle = new Bundle();
                bundle.putInt("page",1);
                Router.launchUserAgreementActivity(AboutUsActivity.this,bundle);
            }
        });

        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page",2);
                Router.launchUserAgreementActivity(AboutUsActivity.this,bundle);
            }
        });
        telephone.setText("电话："+"(000) 5555 0100");
        email.setText("邮箱："+"contact@mail.example");
        registInfo.setText("CopyRight@2000-2020 WWW.NEWSPORTAL.EXAMPLE,ALL Rights Reserved");
    }


}
