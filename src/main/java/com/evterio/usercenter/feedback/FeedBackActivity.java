/*
 * Hosts the feedback form. It draws its own title bar under a status-bar spacer and adds one
 * FeedBackFragment to the content frame. Activity results are forwarded to that fragment, which is
 * how photos chosen in the picker reach the form.
 */
package com.evterio.usercenter.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * Description:意见反馈页面
 */
public class FeedBackActivity extends BaseActivity {

    private View mViewStatusBarPlace;
    private FeedBackFragment feedBackFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statusbar_activity_layout);
        initTitle();
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by its container id. A new one is added only when none is found, which keeps a single
        // form.
        if (savedInstanceState != null) {
            feedBackFragment = (FeedBackFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout_content_place);
        }
        if (feedBackFragment == null) {
            feedBackFragment = new FeedBackFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_content_place,
                    feedBackFragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        mViewStatusBarPlace.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        // The spacer takes the status bar's height so the title bar sits just below it.
        layoutParams.height = getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(layoutParams);
        final TextView title = (TextView) findViewById(R.id.title);
        ImageView leftImage = (ImageView) findViewById(R.id.leftButton);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("意见反馈");
    }

    @Override
    protected boolean showCommonTitle() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture picker is opened with the host activity, so its result arrives here and must
        // be passed on for the chosen images to appear.
        feedBackFragment.onResult(requestCode, resultCode, data);
    }
}
