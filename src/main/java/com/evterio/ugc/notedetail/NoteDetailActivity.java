/*
 * Shows one note's detail and lets the user post a top-level comment or a reply on it. The note is
 * decoded from a JSON intent extra and handed to a PostingDetailFragment for display. A bottom
 * comment bar follows the soft keyboard through a global-layout listener. Reply targets arrive as
 * BeComment events on the default EventBus, and the held target decides whether a send is a
 * comment or a reply. Sending requires non-empty text and a logged-in user, then posts a JSON body
 * and resets the input on success.
 */
package com.evterio.ugc.notedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.ugcdetail.PostingDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteDetailActivity extends BaseActivity implements View.OnClickListener {
    private UgcModel ugcModel;
    private View rootView;
    private View bottom_layout;
    private EditText commentContent;
    private Button commentSend;
    private View emptyView;
    /**
     * Sent as isCache and also picks the success toast: "yes" gives the plain message, any other
     * value the pending-review one. Nothing in this class reassigns it.
     */
    private String state = "yes";
    /**
     * Sent as others.title in the comment body; the local TextView named title in initTitle
     * shadows it there.
     */
    private String title = "yes";
    /**
     * Non-null means the next send is a reply to this comment. Set by replayComment and cleared
     * when the empty view is tapped with no text typed, or after a successful send.
     */
    private BeComment beComment;

    /**
     * detailInfo must be a JSON form of UgcModel, because handleIntent parses it back with
     * fastjson.
     */
    public static void launch(Context context, String detailInfo) {
        Intent intent = new Intent(context, NoteDetailActivity.class);
        intent.putExtra("info", detailInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any reply event can arrive so replayComment receives them; onDestroy
        // undoes this.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ugc_activity_posting_detail_layout);
        // Must run before the fragment is built below, since the parsed ugcModel is passed into
        // it.
        handleIntent();
        initTitle();
        initViews();
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would show two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.detailContent, PostingDetailFragment.newInstance(ugcModel, "content"))
                    .commitAllowingStateLoss();
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        String detailInfo = intent.getStringExtra("info");
        ugcModel = JSON.parseObject(detailInfo, UgcModel.class);
    }

    private void initTitle() {
        ImageView left = findViewById(R.id.leftButton);
        left.setVisibility(View.VISIBLE);
        left.setImageResource(R.drawable.febase_icon_back);
        left.setOnClickListener(new View.OnClickListener() {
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
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        commentSend.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // Enter-to-send path; the same addComment checks apply as for the send button.
        commentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    addComment(v);
                }
                // Returns true for every action id, so the editor consumes all IME actions, not
                // only send.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == commentSend) {
            addComment(v);
        } else if (v == emptyView) {
            String commentString = commentContent.getText().toString().trim();
            if (TextUtils.isEmpty(commentString)) {
                commentContent.setHint("留个言吧，万一上热门呐");
                beComment = null;
            }
            KeyboardUtils.hideSoftKeyboard(NoteDetailActivity.this);
        }
    }

    /**
     * Validation step before sending; v only supplies the context for the login screen.
     */
    private void addComment(View v) {
        String comment = commentContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show("评论内容为空！");
            return;
        }
        // When logged out nothing is posted and the typed text stays in place while the user goes
        // to log in.
        if (IService.getService(IUserData.class).isLogined()) {
            addComment(comment);
        } else {
            Router.launchLoginActivity(v.getContext());
        }
    }

    /**
     * Builds and posts the comment body. sid is always the note's docid; pid starts as the docid
     * and each branch below writes it again, so a reply carries the target comment's pid with
     * ptype "comment", while a top-level comment uses the docid, ptype "content" and empty
     * beCommented fields.
     */
    private void addComment(String comment) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("userType", "fans");
        jsonObject.put("sid", ugcModel.getDocid());
        jsonObject.put("pid", ugcModel.getDocid());
        jsonObject.put("stype", "content");
        jsonObject.put("isCache", state);
        String type;
        String pid;
        if (beComment == null) {
            type = "content";
            pid = ugcModel.getDocid();
            jsonObject.put("pid", pid);
            jsonObject.put("beCommentedId", "");
            jsonObject.put("beCommentedName", "");
        } else {
            type = "comment";
            pid = beComment.getPid();
            jsonObject.put("pid", pid);
            jsonObject.put("beCommentedId", beComment.getBeCommentedId());
            jsonObject.put("beCommentedName", beComment.getBeCommentedName());
        }
        jsonObject.put("ptype", type);
        jsonObject.put("content", comment);
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        JSONObject others = new JSONObject();
        others.put("title", title);// 评论文章名称
        others.put("commentLink", "");
        jsonObject.put("others", others);
        // The endpoint depends on the note's company id.
        String api = CommonApi.addComment(ugcModel.getCompanyid());
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2,api, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable exception) {
                Toast.makeText(NoteDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }

            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "add comment: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    String msg = jsonObject.getString("message");
                    // Code 0 is success; any other code shows the server's message text as a
                    // toast.
                    if (code == 0) {
                        if ("yes".equals(state)) {
                            Toast.makeText(NoteDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NoteDetailActivity.this, "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        KeyboardUtils.hideSoftKeyboard(NoteDetailActivity.this);
                        commentContent.setText("");
                        commentContent.setHint("留个言吧，万一上热门呐");
                        // Clearing the target makes the next send a top-level comment again.
                        beComment = null;
                    } else {
                        Toast.makeText(NoteDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NoteDetailActivity.this, "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Treats a visible frame shrunk by more than a third of the screen as the soft keyboard being shown
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            final int screenHeight = DPUtils.getScreenHeight(NoteDetailActivity.this);
            final int screenWidth = DPUtils.getScreenWidth(NoteDetailActivity.this);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Height hidden below the visible frame. Example: screen 1920, keyboard moves
            // rect.bottom to 1100, height 820 is above 640, so the keyboard counts as shown.
            int height = screenHeight - rect.bottom;
            boolean visible = height > screenHeight / 3;
            if (visible) {
                int statusBarHeight = getStatusBarHeight();
                // The division is between ints, so the ratio is truncated before becoming a
                // double: (2160+63)/1080 gives 2, while (1920+63)/1080 gives 1.
                double rate = (screenHeight + statusBarHeight) / screenWidth;
                if (rate >= 2) {
                    // On tall screens the offset is recomputed as screen height minus the visible
                    // frame's own height, which also counts the inset above rect.top.
                    int offset = rect.bottom - rect.top;
                    height = screenHeight - offset;
                }
                emptyView.setVisibility(View.VISIBLE);
                // Duration 0 moves the bar at once to sit on top of the keyboard; the hide branch
                // uses the default animation duration.
                bottom_layout.animate().translationY(-height).setDuration(0).start();
                commentSend.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                bottom_layout.animate().translationY(0).start();
                commentSend.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Sets the reply target from a posted BeComment and always opens the keyboard on the input.
     * With no thread mode given it runs on the posting thread, so posters must be on the main
     * thread for these view calls. A null event clears the target but leaves the old hint.
     */
    @Subscribe
    public void replayComment(BeComment data) {
        beComment = data;
        if (beComment != null) {
            commentContent.setHint("回复：" + data.getBeCommentedName());
        }
        KeyboardUtils.showSoftKeyboard(commentContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished activity stops receiving reply
        // events.
        EventBus.getDefault().unregister(this);
    }
}
