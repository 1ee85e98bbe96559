package com.evterio.ugc.createugc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.R;

/**
 * Host of the compose page (scheme "ugc"). A WORD_TYPE extra makes a UGC post (PAGE_TYPE naming
 * the page it belongs to); without it the extras describe a reply (type 0), a module post
 * (type 1) or a circle post (type 2).
 */
public class UgcCreateActivity extends BaseActivity {
    private UgcCreateFragment fragment;

    public static void launch(Context context, String pageType) {
        Intent intent = new Intent(context, UgcCreateActivity.class);
        intent.putExtra("WORD_TYPE", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle("发布");
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String wordType = extras.getString("WORD_TYPE");
        if (savedInstanceState != null) {
            fragment = (UgcCreateFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (fragment == null) {
            if (!TextUtils.isEmpty(wordType)) {
                fragment = UgcCreateFragment.newInstance(wordType, extras.getString("PAGE_TYPE"));
            } else {
                fragment = UgcCreateFragment.newInstance(wordType, extras.getString("id"), extras.getString("title"),
                        extras.getString("parentId"), extras.getInt("type"), extras.getString("userId"),
                        extras.getString("commentType"), extras.getString("isCache"), extras.getString("NAME_PINYIN"),
                        extras.getString("CIRCLE_COMPANYID"));
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The picture selector answers the activity; its picks go on to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onResult(requestCode, resultCode, data);
    }
}
