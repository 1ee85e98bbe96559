/*
 * Shows the full comment thread for one document and lets the user add top-level comments or
 * replies to it. launch packs the caller's values into Intent extras, and handleIntent reads them
 * back. docId is taken from the "docid" parameter of the passed URL. onCreate then wires the input
 * view, runs the comments-closed and speak-permission checks, and attaches a CommentFragment that
 * loads the list. Tapping the input opens a CommentDialog built from the current beComment state.
 * A reply arrives as a BeComment posted on EventBus by the fragment, and a successful post makes
 * the fragment reload page 1. The activity stays registered on EventBus from onCreate until
 * onDestroy.
 */
package com.evterio.news.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String TYPE = "TYPE";
    public static final String TITLE = "TITLE";
    public static final String STATE = "STATE";
    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    public static final String CURRENT_URL = "CURRENT_URL";
    public static final String CAN_COMMENT = "CAN_COMMENT";
    public static final String SELF = "SELF";
    public static final String COMPANYID = "companyId";
    public static final String DOCCOMPANYID = "DOCCOMPANYID";
    public static final String DOCUSERID = "DOCUSERID";
    public static final String SOURCE = "SOURCE";
    public static final String USERNAME = "USERNAME";
    public static final String DOCTYPE = "DOCTYPE";
    private String title;
    private String currentUrl;
    private String type;
    private String state;
    private String videoType;
    private boolean canComment;
    /**
     * Not passed as an extra; handleIntent parses it out of currentUrl, so a URL without a docid
     * parameter leaves every request keyed on whatever that parse returns.
     */
    private String docId;
    private boolean self;
    private String companyId;
    private CommentDialog commentDialog;
    private CommentFragment commentFragment;
    private TextView commentContent;
    /**
     * Non-null only while replayComment is opening a reply dialog; null means buidlBundle builds a
     * top-level comment on the document.
     */
    private BeComment beComment;
    private String docCompanyId;
    private String docUserId;
    private String source;
    private String userName;
    private int docType;

    /**
     * Each argument is stored under its own key constant, and handleIntent reads it back under the
     * same key, so adding a parameter needs a change in both places; docType travels as an int
     * extra.
     */
    public static void launch(Context context, String currentUrl, String title, String state,
                              String videoType, boolean canComment, String type, boolean self,
                              String companyId, String docCompanyId, String docUserId,
                              String source, String userName, int docType) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(CURRENT_URL, currentUrl);
        intent.putExtra(TYPE, type);
        intent.putExtra(TITLE, title);
        intent.putExtra(STATE, state);
        intent.putExtra(VIDEO_TYPE, videoType);
        intent.putExtra(CAN_COMMENT, canComment);
        intent.putExtra(SELF, self);
        intent.putExtra(COMPANYID, companyId);
        intent.putExtra(DOCCOMPANYID, docCompanyId);
        intent.putExtra(DOCUSERID, docUserId);
        intent.putExtra(SOURCE, source);
        intent.putExtra(USERNAME, userName);
        intent.putExtra(DOCTYPE, docType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_comment_detail_layout);
        // handleIntent and initViews must run before checkBanned, because the request body needs
        // docId and the response callback writes to commentContent.
        handleIntent();
        initViews();
        checkBanned();
        // After recreation the fragment manager has already restored the fragment into
        // R.id.container, so it is reused here rather than a second one being added on top of it.
        if (savedInstanceState != null) {
            commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance(docId, type, self);
            getSupportFragmentManager().beginTransaction().add(R.id.container, commentFragment).commitAllowingStateLoss();
        }
        // Needed so replayComment receives the BeComment events that CommentFragment posts when a
        // reply button is tapped.
        EventBus.getDefault().register(this);
    }

    /**
     * Posts {"docids":[docId]} to the no-comment query; code 0 with a non-empty data array means
     * comments are closed and the input is disabled, while an empty array re-enables it and then
     * checks the user's speak status. A network error skips the closed check and goes straight to
     * the speak-status check; a non-zero code leaves the input unchanged.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> idList = new ArrayList<>();
        idList.add(docId);
        JSONObject object = new JSONObject();
        object.put("docids", idList);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String baseModel) {
                Log.e("yap", "----" + baseModel);
                JSONObject object = JSON.parseObject(baseModel);
                if (object != null && object.getInteger("code") == 0) {
                    JSONArray array = object.getJSONArray("data");
                    if (array != null && array.size() > 0) {
                        commentContent.setHint("评论已关闭");
                        commentContent.setEnabled(false);
                    } else {
                        commentContent.setHint(R.string.comment_hint);
                        commentContent.setEnabled(true);
                        isNoComment();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable errorMsg) {
                isNoComment();
            }
        });
    }

    /**
     * Runs only for a logged-in user; querySpeakStatus reporting true enables the input with the
     * write hint, and false disables it with the cannot_speak text. A logged-out user keeps the
     * state left by checkBanned, and tapping the input then sends them to login.
     */
    private void isNoComment() {
        IUserData userData = IService.getService(IUserData.class);
        if (userData.isLogined()) {
            userData.querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isNoToAuth) {
                    if (isNoToAuth) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra(TYPE);
        currentUrl = intent.getStringExtra(CURRENT_URL);
        title = intent.getStringExtra(TITLE);
        state = intent.getStringExtra(STATE);
        videoType = intent.getStringExtra(VIDEO_TYPE);
        // Defaults apply when the caller omitted the extra: canComment true, self false, and
        // docType 0 below.
        canComment = intent.getBooleanExtra(CAN_COMMENT, true);
        self = intent.getBooleanExtra(SELF, false);
        companyId = intent.getStringExtra(COMPANYID);
        docId = UtilsTools.decodeUrlInfo(currentUrl, "docid");
        docCompanyId = intent.getStringExtra(DOCCOMPANYID);
        docUserId = intent.getStringExtra(DOCUSERID);
        source = intent.getStringExtra(SOURCE);
        userName = intent.getStringExtra(USERNAME);
        docType = intent.getIntExtra(DOCTYPE, 0);
    }

    private void initViews() {
        this.setTitle("评论详情");
        commentContent = findViewById(R.id.commentContent);
        commentContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the input view is handled: a logged-in user gets the comment dialog, and anyone
        // else is routed to the login screen instead.
        if (v == commentContent) {
            if (IService.getService(IUserData.class).isLogined()) {
                showCommentDialog();
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        }
    }

    /**
     * The bundle is built at call time from beComment, so a caller wanting a reply must set
     * beComment before calling this; the result listener is attached after show.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * A successful post closes the dialog and reloads page 1, so the new comment appears at the
     * top of a freshly loaded list.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {

        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            commentFragment.requestData(1);
        }
    };

    /**
     * Builds one of two dialog argument sets. With no beComment it is a top-level comment: pid is
     * docId, the target fields are empty and stype is videoType. Otherwise it is a reply. For
     * example, replying to comment c1 written by user u2 gives commentId c1, beCommentedId u2,
     * secondComment true and stype "comment".
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        String stype;
        boolean secondComment;
        if (beComment == null) {
            secondComment = false;
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            stype = videoType;
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            stype = "comment";
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", title);
        // The share link is the H5 base URL for companyId with docId appended directly, so the
        // base is expected to end where the id belongs.
        String link = CommonApi.getH5Url(companyId) + docId;
        bundle.putString("commentLink", link);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);
        bundle.putString("sourceType", "0");//当前页面类型

        bundle.putString("docCompanyId", docCompanyId);
        bundle.putString("docUserId", docUserId);
        bundle.putString("source", source);
        bundle.putString("pageId", "commentsList");
        // The int docType from the extras is turned into the statistics string form before being
        // handed to the dialog.
        bundle.putString("docType", StatisticsInfo.getDocType(docType));
        bundle.putString("userName", userName);

        return bundle;
    }

    /**
     * Receives the reply target posted by CommentFragment. Replying to one's own comment shows a
     * toast and discards the target. Otherwise the dialog is opened with the reply bundle, and
     * beComment is reset right after, because the bundle has already been built and a later tap on
     * the input must create a top-level comment.
     */
    @Subscribe
    public void replayComment(BeComment ments) {
        beComment = ments;
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            beComment = null;
        } else {
            if (ments != null) {
                showCommentDialog();
                beComment = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the destroyed activity stops receiving
        // BeComment events.
        EventBus.getDefault().unregister(this);
    }
}
