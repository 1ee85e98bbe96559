/*
 * Opens the management page of one circle, titled with the circle's name. Tapping the invite entry
 * opens the member search for that circle's id.
 */
package com.evterio.usercenter.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.searchmember.SearchMembersActivity;

/**
 * Management of one circle, titled with its name: the entry that invites new members (the member
 * search of that circle).
 */
public class FunctionsManagerActivity extends BaseActivity {

    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static void launch(Context context, String circleId, String circleName) {
        Intent intent = new Intent(context, FunctionsManagerActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_functions_manager);
        setTitle(getIntent().getStringExtra("circleName"));
        // Final so the click listener can use it. It is null if the activity was started without
        // this extra.
        final String circleId = getIntent().getStringExtra("circleId");
        findViewById(R.id.invite_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member search receives only the circle id, not its name.
                SearchMembersActivity.launch(v.getContext(), circleId);
            }
        });
    }
}
