/*
 * Opens a comment's detail screen from a JSON string, a type and a status passed as intent extras,
 * and hosts NewCommentDetailFragment for the list. A tap on the input bar checks login, then opens
 * a CommentDialog. A BeComment posted through EventBus sets a one-shot target so the dialog
 * addresses that reply. After a successful post the fragment reloads from page 1. The activity
 * registers on EventBus in onCreate and unregisters in onDestroy.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.frequencyroom.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A comment of a post with its replies (NewCommentDetailFragment) and an input bar. A reply goes
 * to the comment itself, or, after a reply's add button, to that reply. Posts of status 2 take no
 * replies: the bar is hidden.
 */
public class NewCommentDetailActivity extends BaseActivity implements View.OnClickListener {

    private CommentInfo commentInfo;
    private String type;
    private int status;
    private NewCommentDetailFragment fragment;
    private CommentDialog commentDialog;
    private BeComment beComment;

    /**
     * The extra keys here must match those read in onCreate, where commentJson is parsed back into
     * a CommentInfo.
     */
    public static void launch(Context context, String commentJson, String type, int status) {
        Intent intent = new Intent(context, NewCommentDetailActivity.class);
        intent.putExtra("comment", commentJson);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_comment_detail_layout);
        String commentJson = getIntent().getStringExtra("comment");
        commentInfo = JSON.parseObject(commentJson, CommentInfo.class);
        type = getIntent().getStringExtra("type");
        status = getIntent().getIntExtra("status", 0);
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused rather than adding a second one.
        if (savedInstanceState != null) {
            fragment = (NewCommentDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (fragment == null) {
            fragment = NewCommentDetailFragment.newInstance(commentJson, type);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        View commentContent = findViewById(R.id.commentContent);
        // Status 2 hides the input bar's parent and sets no click listener; replyComment also
        // returns early for it.
        if (status == 2) {
            ((View) commentContent.getParent()).setVisibility(View.GONE);
        } else {
            commentContent.setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // When not logged in, the login screen opens and no dialog is shown.
        if (IService.getService(IUserData.class).isLogined()) {
            showCommentDialog();
        } else {
            Router.launchLoginActivity(v.getContext());
        }
    }

    /**
     * A reply target posted by a CommentView of this list.
     */
    @Subscribe
    public void replyComment(BeComment target) {
        if (status == 2) {
            return;
        }
        // beComment is set only for this synchronous call: showCommentDialog reads it, then it is
        // cleared so a later bar tap replies to the comment itself. When the user is not logged
        // in, the target is dropped.
        beComment = target;
        onClick(findViewById(R.id.commentContent));
        beComment = null;
    }

    private void showCommentDialog() {
        Bundle bundle = new Bundle();
        // The replies of a comment are the comments whose sid is its id.
        bundle.putString("sid", commentInfo.getCommentId());
        bundle.putString("stype", type);
        // secondComment true means a reply to a reply; commentId then takes the target's pid,
        // along with the replied person's id and name.
        bundle.putBoolean("secondComment", beComment != null);
        if (beComment != null) {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        commentDialog = CommentDialog.newInstance(bundle);
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess() {
                commentDialog.dismiss();
                // Reloads from page 1 so the new reply appears; page 1 also rebuilds the header
                // row.
                fragment.requestData(1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
