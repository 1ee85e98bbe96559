/*
 * Shows a post's detail screen and a publish entry for replying to it. launch puts the PostModel
 * under "note"; onCreate reads it back, adds a FrequencyDetailFragment for it, and sets up the
 * publish button. Tapping the button starts the UGC create screen with the post's ids, unless a
 * publish is already running.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;

import java.util.List;

public class FrequencyDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_activity_frequencydetail_layout);
        // The extra is expected under "note", as written by launch. The code below dereferences it
        // without a null check.
        PostModel postModel = getIntent().getParcelableExtra("note");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, which avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                add(R.id.container, FrequencyDetailFragment.newInstance(postModel)).commitAllowingStateLoss();
        }
        View publishEntry = findViewById(R.id.ugcCreateImage);
        // Posts with status 2 get no publish entry. Every other status shows it with a click
        // handler.
        if(postModel.getStatus()==2)
            publishEntry.setVisibility(View.GONE);
        else {
            publishEntry.setVisibility(View.VISIBLE);
            publishEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IPublish publish = IService.getService(IPublish.class);
                    // Only one publish may run at a time. Otherwise a toast asks the user to retry
                    // later.
                    if(!publish.isPublishing()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        bundle.putString("id", postModel.getPostId());
                        bundle.putString("title", postModel.getReleaseName());
                        List<String> parents = postModel.getParents();
                        String parentId="";
                        // Uses the first parent id, or "" when the list is null or empty.
                        if(parents!=null&&parents.size()>0)
                            parentId=parents.get(0);
                        bundle.putString("parentId", parentId);
                        bundle.putString("userId", postModel.getUserId());
                        bundle.putString("commentType", postModel.getType());
                        Router.launchUgcCreateActivity(v.getContext(), bundle);
                    }else {
                        ToastUtils.show("正在发布，请稍后重试！");
                    }
                }
            });
        }

    }
    public static void launch(Context context, PostModel postModel) {
        Intent intent = new Intent(context, FrequencyDetailActivity.class);
        intent.putExtra("note", postModel);
        context.startActivity(intent);
    }
    @Override
    protected boolean showCommonTitle() {
        // Turns off the base activity's common title bar for this screen.
        return false;
    }
}
