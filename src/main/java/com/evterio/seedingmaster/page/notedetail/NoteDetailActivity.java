/*
 * Shows a post's detail screen. The post JSON from the launching intent is parsed into a PostModel
 * and handed with a type code to NoteDetailFragment, which shows the header and the comment list,
 * while a bottom comment bar is kept above the soft keyboard. A comment is sent either as a
 * top-level comment on the post or, after a BeComment event arrives over EventBus, as a reply to
 * that comment. The reply target lives in the beComment field until a send succeeds or the bar is
 * dismissed with nothing typed. While in front, the activity also changes JZVideoPlayer's static
 * orientation settings and puts them back when paused.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.network.Api;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 笔记详情页
 */
public class NoteDetailActivity extends BaseActivity implements View.OnClickListener{

    private View rootView;
    private View bottom_layout;
    private Button commentSend;
    private EditText commentContent;
    private View emptyView;
    private PostModel postModel;
    /**
     * Type code read in handleIntent, where a missing extra gives 0 and overwrites the -1. A value
     * of 3 hides the comment bar, and the code is also passed to the fragment.
     */
    private int type = -1;

    /**
     * Puts only the post JSON under "info", so for activities started this way handleIntent's
     * "type" lookup falls back to 0.
     */
    public static void launch(Context context, String noteInfo) {
        Intent intent = new Intent(context, NoteDetailActivity.class);
        intent.putExtra("info", noteInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.sm_activity_note_detail_layout);
        setStatusBar(false, MainColorUtils.getMainColor(NoteDetailActivity.this));
        // handleIntent must run before initViews and the fragment creation, because initViews
        // reads type and the fragment needs postModel.
        handleIntent();
        initTitle();
        initViews();
        // On recreation the fragment manager restores the existing fragment, so adding only on a
        // fresh start avoids a second copy in detailContent.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.detailContent, NoteDetailFragment.newInstance(postModel,type)).commitAllowingStateLoss();
        }

    }


    private void handleIntent() {
        String detail = getIntent().getExtras().getString("info");
        postModel = JSON.parseObject(detail, PostModel.class);
         type = getIntent().getExtras().getInt("type");

    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        MainColorUtils.setToolbarColor(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("详情");
    }

    private void initViews() {
        rootView = findViewById(R.id.rootView);
        bottom_layout = findViewById(R.id.bottom_layout);
        commentContent = findViewById(R.id.commentContent);
        commentSend = findViewById(R.id.commentSend);
        emptyView = findViewById(R.id.emptyView);
        // Every layout pass of the root view is checked to detect whether the soft keyboard is
        // open.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        commentSend.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        if (type == 3){
            bottom_layout.setVisibility(View.GONE);
        }else {
            bottom_layout.setVisibility(View.VISIBLE);
        }
    }

    // 键盘弹出时把评论栏上移到键盘上方
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int screenHeight = DPUtils.getScreenHeight(NoteDetailActivity.this);
            int screenWidth = DPUtils.getScreenWidth(NoteDetailActivity.this);

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The keyboard counts as shown when the gap below the visible frame exceeds a third of
            // the screen. For example, screenHeight 1920 and rect.bottom 1100 give distance 820,
            // which is more than 640.
            int distance = screenHeight - rect.bottom;
            boolean isKeyboardShow = distance > screenHeight / 3;
            if (isKeyboardShow) {
                // This uses integer division. On tall screens, e.g. (2160 + 72) / 1080 = 2, the
                // lift is recomputed as the screen height minus the visible frame's height, e.g.
                // 2160 - (1300 - 72) = 932.
                if ((screenHeight + getStatusBarHeight()) / screenWidth >= 2) {
                    distance = screenHeight - (rect.bottom - rect.top);
                }
                // emptyView covers the content while typing, so a tap outside the bar reaches
                // onClick and dismisses the keyboard.
                emptyView.setVisibility(View.VISIBLE);
                // Duration 0 moves the bar onto the keyboard's top at once; the hide branch
                // animates back to 0 with the default duration.
                bottom_layout.animate().translationY(-distance)
                        .setDuration(0)
                        .start();
                commentSend.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                bottom_layout.animate().translationY(0).start();
                commentSend.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == commentSend) {
            String content = commentContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("评论内容为空！");
                return;
            }
            // Logged-out users are sent to the login screen and the typed text stays in the field.
            IUserData userData = IService.getService(IUserData.class);
            if (userData.isLogined()) {
                addComment(content);
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (v == emptyView) {
            // The reply target is dropped and the default hint restored only when nothing was
            // typed, so a half-written reply keeps its target.
            if (TextUtils.isEmpty(commentContent.getText().toString().trim())) {
                commentContent.setHint("留个言吧，万一上热门呐");
                beComment = null;
            }
            KeyboardUtils.hideSoftKeyboard(NoteDetailActivity.this);
        }
    }

    /**
     * Comment being replied to, set by replayComment. Null means the next send comments on the
     * post itself.
     */
    private BeComment beComment;

    /**
     * Builds the request body from the post, the reply target and the current user's data, then
     * posts it as JSON to Api.addComment().
     */
    private void addComment(String content) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", "accessToken");
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("userType", "fans");
        jsonObject.put("sid", postModel.getPostId());
        jsonObject.put("stype", postModel.getType());
        // For a top-level comment the parent type and id are the post's own; for a reply, ptype is
        // "comment" and pid is the replied comment's id.
        if (beComment == null) {
            jsonObject.put("ptype", postModel.getType());
            jsonObject.put("beCommentedId", "");
            jsonObject.put("beCommentedName", "");
            jsonObject.put("pid", postModel.getPostId());
        } else {
            jsonObject.put("ptype", "comment");
            jsonObject.put("beCommentedId", beComment.getBeCommentedId());
            jsonObject.put("beCommentedName", beComment.getBeCommentedName());
            jsonObject.put("pid", beComment.getBeCommentedId());
        }
        jsonObject.put("content", content);
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        jsonObject.put("commentType", "post");
        jsonObject.put("isCache", "yes");
        JSONObject others = new JSONObject();
        others.put("title", postModel.getContent());
        others.put("commentLink", "");
        jsonObject.put("others", others);


        //开始请求
        String url = Api.addComment();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {


            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "add comment: " + data);
                // A non-null body with code 0 is success: the keyboard is hidden, the field
                // cleared and the reply target reset. Other codes show the server's message, and a
                // body that parses to null shows a generic failure.
                JSONObject object = JSON.parseObject(data);
                if (object != null) {
                    int code = object.getInteger("code");
                    String msg = object.getString("message");
                    if (code == 0) {
                        Toast.makeText(NoteDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        KeyboardUtils.hideSoftKeyboard(NoteDetailActivity.this);
                        commentContent.setText("");
                        commentContent.setHint("留个言吧，万一上热门呐");
                        beComment = null;
                    } else {
                        Toast.makeText(NoteDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NoteDetailActivity.this, "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Toast.makeText(NoteDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }
        });
    }

    /**
     * Receives BeComment events from the default EventBus, which this activity joins in onCreate
     * and leaves in onDestroy. A null event clears the reply target without changing the hint and
     * still opens the keyboard.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        if (beComment != null){
            commentContent.setHint("回复：" + beComment.getBeCommentedName());
        }
        KeyboardUtils.showSoftKeyboard(commentContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JZVideoPlayer's orientation settings are static, so fullscreen video stays portrait
        // while this screen is in front, and onPause sets fullscreen back to landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, for example to leave fullscreen, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
