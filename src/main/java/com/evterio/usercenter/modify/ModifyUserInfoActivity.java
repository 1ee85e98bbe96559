/*
 * Opens a screen that edits one user-profile field: callers pass a type and the previous value as
 * intent extras, either for a result or as a plain start, and onCreate hands both to a
 * ModifyUserInfoFragment placed in the content container.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class ModifyUserInfoActivity extends BaseActivity {

    public static final String TYPE = "type";
    public static final String PREVALUE = "PREVALUE";

    public static void launchForResult(Activity activity, String type, String prevalue, int requestCode) {
        Intent intent = new Intent(activity, ModifyUserInfoActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(PREVALUE, prevalue);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context, String type, String preValue) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(PREVALUE, preValue);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_modify_layout);

        // The fragment is added only on first creation; after recreation the manager restores it
        // with its arguments, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, ModifyUserInfoFragment.newInstance(getIntent().getStringExtra(TYPE), getIntent().getStringExtra(PREVALUE))).commit();
        }
    }

    /**
     * Returns false to the base-class hook for the common title.
     */
    @Override
    protected boolean showCommonTitle() {
        return false;
    }
}
