/*
 * Shows a news article as a list whose first row is a web page built from the launch URL, with
 * comment rows added once that page has loaded. A bottom bar lets the user write comments, save
 * the article and share it. onCreate takes title and docid from the URL, builds the views, then
 * sends separate requests: whether comments are closed, the comment audit config, and, when logged
 * in, whether the article is already saved. The adapter posts a LoadCommentEvent when the page
 * finishes loading, and onLoadComment then fetches the first ten comments and appends them after
 * the web row. auditState, filled in by the config reply, decides whether a posted comment raises
 * the local count at once or is reported as pending review.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.event.LoadCommentEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.CommentResult;
import com.evterio.news.model.show.DetailShowModel;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.comment.CommentDetailActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewDetailWithCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the article URL; title, docid, source and thumbnail are all read from
     * query parameters of this one URL.
     */
    public static final String LOADURL = "load_url";

    /**
     * The URL should carry parameters such as docid= and title=, because the screen takes its
     * article id and title from it rather than from separate extras.
     */
    public static void launch(Context context, String loadUrl) {
        Intent intent = new Intent(context, NewDetailWithCommentActivity.class);
        intent.putExtra(LOADURL, loadUrl);
        context.startActivity(intent);
    }

    private View rootLayout;

    private EditText commentContent;

    private Button commentSend;
    private ImageView commentPic;

    private String currentUrl;

    private LinearLayout bottom_layout;

    /**
     * Mirrors the server's saved state for this docId; checkIsFocused, addFocus and cancelFocus
     * set it, and it decides which of the last two a tap on focusPic sends.
     */
    private boolean isFocus = false;
    private ImageView focusPic;
    private ImageView sharePic;
    private TextView totalSize;
    private LinearLayout actionLayout;

    private String videoType = "request";
    /**
     * Stays "yes" until queryArticleConfig answers, so a comment posted before that reply is
     * treated as published without review.
     */
    private String auditState = "yes";

    /**
     * Local copy of the count in the totalSize badge, kept so a successful comment can raise it by
     * one without refetching.
     */
    private int currentCommentSize;
    private String title;
    private String docId;

    private View loadingView;

    private RecyclerView recyclerView;
    private NewDetailWithCommentAdapter adapter;
    /**
     * Staging list only: setShowModels copies its elements into the adapter's own list, so
     * clearing this list later leaves rows already shown in place.
     */
    private List<DetailShowModel> showModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_withcomment_layout);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setImmersiveStatusBar(false,  MainColorUtils.getMainColor(this));
        currentUrl = getIntent().getStringExtra(LOADURL);
        // Must run before initTitle, initViews and the requests below, since they read title,
        // docId and currentUrl.
        this.preparedParamFromUrl();
        initTitle();
        initViews();
        // The requests run asynchronously and their callbacks touch commentContent, focusPic and
        // auditState, so the views are set up first.
        checkBanned();
        queryArticleConfig();
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // Receives LoadCommentEvent in onLoadComment; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Saved state is only asked for a logged-in user; otherwise isFocus stays false and
        // focusPic keeps its layout image.
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
        }
    }

    /**
     * Sends a list holding only this docId; in a code 0 reply, a non-empty "data" array closes
     * comments by disabling the input with a hint, and an empty or missing one re-enables it.
     * Non-zero codes and errors leave the input as it was.
     */
    private void checkBanned (){
        String url = Api.queryArticleIsNoComment();

        List<String> docIds = new ArrayList<>();
        docIds.add(docId);
        JSONObject body = new JSONObject();
        body.put("docids", docIds);


        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("yap", "----" + data);
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    JSONArray array = result.getJSONArray("data");
                    if (array != null && array.size() > 0) {
                        commentContent.setHint("评论已关闭");
                        commentContent.setEnabled(false);
                    } else {
                        commentContent.setHint("留个言吧，万一上热门呐！");
                        commentContent.setEnabled(true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the views, sets up the list with nested scrolling off, and wires clicks. Tapping a
     * comment row opens CommentDetailActivity with the same arguments that commentPic uses.
     */
    private void initViews(){
        rootLayout=findViewById(R.id.rootLayout);
        loadingView=findViewById(R.id.loadingView);
        actionLayout= (LinearLayout) findViewById(R.id.actionLayout);
        recyclerView =  findViewById(R.id.recyclerView);
        final LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        adapter=new NewDetailWithCommentAdapter();
        recyclerView.setAdapter(adapter);
        commentContent = findViewById(R.id.commentContent);
        commentSend = findViewById(R.id.commentSend);
        commentPic = (ImageView) findViewById(R.id.commentPic);
        focusPic = (ImageView) findViewById(R.id.focusPic);
        sharePic = (ImageView) findViewById(R.id.sharePic);
        totalSize = (TextView) findViewById(R.id.totalSize);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);

        commentSend.setOnClickListener(this);
        commentPic.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        // Returns true for every action, so the keyboard's action is always consumed, but only
        // IME_ACTION_SEND posts the comment.
        commentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    addComment(v);
                }
                return true;
            }
        });

        adapter.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailActivity.launch(NewDetailWithCommentActivity.this,currentUrl,title,auditState,videoType,false,"request",false,null,null,null,null,null,0);
            }
        });
        // The loading view stays up until onLoadComment hides it, after the web row has finished
        // loading.
        loadingView.setVisibility(View.VISIBLE);
        // Puts the web page in as row 0; the comments fetched later are appended after it.
        preparedWebItem();
    }

    /**
     * Reads currentUrl, so it has to run after the URL is taken from the intent. The bar shows the
     * URL's source= value, not the article title.
     */
    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        MainColorUtils.setToolbarColor(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looked up in the toolbar: the base screen's title bar has views of the same ids.
        ImageView rightBtn = toolbar.findViewById(R.id.rightButton);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(v);
            }
        });
        rightBtn.setImageResource(R.drawable.new_threepoint);
        TextView titleView = toolbar.findViewById(R.id.title);
        // The cast assumes the title view sits in a RelativeLayout; the view is then pinned to the
        // left edge with a 50dp margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = DPUtils.dp2px(50);
        titleView.setLayoutParams(params);
        titleView.setText(UtilsTools.decodeUrlInfo(currentUrl, "source="));
    }


    /**
     * Saving or unsaving needs a logged-in user: without one the login screen opens and isFocus is
     * left unchanged.
     */
    @Override
    public void onClick(View view) {
        if (view == commentSend) {
            addComment(view);
        }else if (view == commentPic) {
            CommentDetailActivity.launch(this,currentUrl,title,auditState,videoType,false,"request",false,null,null,null,null,null,0);
        } else if (view == focusPic) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(view.getContext());
                return;
            }
            if (isFocus) {
                cancelFocus();
            } else {
                addFocus();
            }
        } else if (view == sharePic) {
            doShare(view);
        }
    }

    // Moves the bottom input bar above the soft keyboard while it is shown
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int screenHeight = DPUtils.getScreenHeight(NewDetailWithCommentActivity.this);
            int width = DPUtils.getScreenWidth(NewDetailWithCommentActivity.this);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int keyboardHeight = screenHeight - rect.bottom;
            // The keyboard counts as shown only when it hides more than a third of the screen, so
            // smaller gaps at the bottom of the screen are ignored.
            boolean visible = keyboardHeight > screenHeight / 3;
            if (visible) {
                int height = 0;
                double p = (screenHeight + getStatusBarHeight()) / width;
                if (p >= 2) {
                    height = screenHeight - (rect.bottom - rect.top);
                } else {
                    height = keyboardHeight;
                }
                bottom_layout.animate().translationY(-height).setDuration(0).start();
                // While typing, the action icons are hidden and the send button is shown; the else
                // branch swaps them back when the keyboard closes.
                actionLayout.setVisibility(View.GONE);
                commentSend.setVisibility(View.VISIBLE);
            } else {
                bottom_layout.animate().translationY(0).start();
                actionLayout.setVisibility(View.VISIBLE);
                commentSend.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Stores the count and updates the badge: 0 hides it, 42 shows "42", and anything above 99
     * (say 150) shows "...".
     */
    public void updateCommentSize(int size) {
        Log.d("TAG", "comment size ;" + size);
        currentCommentSize = size;
        if (size == 0) {
            totalSize.setVisibility(View.GONE);
        } else {
            totalSize.setVisibility(View.VISIBLE);
            if (size > 99) {
                totalSize.setText("...");
            } else {
                totalSize.setText(size + "");
            }
        }
    }

    /**
     * The title is decoded once more with URLDecoder, and one that decodes to "null" in any case
     * becomes empty. If decoding throws, title keeps the value from decodeUrlInfo; docId is not
     * decoded again.
     */
    private void preparedParamFromUrl() {
        title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
        docId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        try {
            String decodeString = URLDecoder.decode(title, "UTF-8");
            if ("null".equals(decodeString.toLowerCase())) {
                title = "";
            } else {
                title = decodeString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge is refetched when the user comes back from the
        // comment detail screen.
        getCommentSizeTaskNew();
    }


    /**
     * Reads data.num from a code 0 reply into the badge. A network error hides the badge by
     * setting 0, while a non-zero code leaves it unchanged.
     */
    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(docId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject sizeObject = jsonObject.getJSONObject("data");
                    int size = sizeObject.getInteger("num");
                    updateCommentSize(size);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                updateCommentSize(0);
                throwable.printStackTrace();
            }
        });
    }



    /**
     * Config state "1" maps auditState to "no" and any other value to "yes"; addComment treats
     * only "yes" as published at once. Errors keep the current value.
     */
    private void queryArticleConfig() {
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "article config：" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject configObject = jsonObject.getJSONObject("data");
                    JSONObject commentObject = configObject.getJSONObject("comment");
                    String audit = commentObject.getString("state");

                    auditState = "1".equals(audit) ? "no" : "yes";
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Posts the access token, the current time and docId as beFollowedId; data.checkFlag in a code
     * 0 reply sets isFocus and picks the filled or empty save icon.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "" + data);
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    JSONObject jsonObject = result.getJSONObject("data");
                    isFocus = jsonObject.getBoolean("checkFlag");
                    if (isFocus) {
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        focusPic.setImageResource(R.drawable.news_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "" + throwable.getMessage());
            }
        });
    }

    /**
     * Rejects text that is empty after trimming. With no logged-in user it opens the login screen
     * instead of posting. The other overload sends the untrimmed text.
     */
    private void addComment(View view) {
        String comment = commentContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show("评论内容为空！");
            return;
        }
        if (IService.getService(IUserData.class).isLogined()) {
            addComment(false);
        } else {
            Router.launchLoginActivity(view.getContext());
        }
    }

    /**
     * The flag is passed straight to addCommentTask; its only caller passes false.
     */
    private void addComment(boolean result) {
        // If the URL contains the H5 URL from CommonApi, the type is "mthContent", otherwise
        // "content". addFocus uses the same test to add source "1".
        final String currentVideoType = currentUrl.contains(CommonApi.getH5MNUrl(null)) ? "mthContent" : "content";
        String content = commentContent.getText().toString();
        CommentApi.addCommentTask(docId, currentVideoType, auditState, null, title, content, result, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "add comment: " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    // The code is compared as the string "0". With auditState "yes" the count goes
                    // up, for example from 7 to 8, and the server is told; otherwise the user is
                    // told it is under review. Either way the keyboard is hidden and the input
                    // cleared.
                    if (code.equals("0")) {
                        if ("yes".equals(auditState)) {
                            Toast.makeText(NewDetailWithCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            currentCommentSize++;
                            updateCommentSize(currentCommentSize);
                            CommentApi.addOneCommentCount(docId, null, currentVideoType, title);
                        } else {
                            Toast.makeText(NewDetailWithCommentActivity.this, "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        KeyboardUtils.hideSoftKeyboard(NewDetailWithCommentActivity.this);
                        commentContent.setText("");
                    } else {
                        // A non-zero code shows the server's own message; a reply that cannot be
                        // parsed gets the generic failure text below.
                        Toast.makeText(NewDetailWithCommentActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewDetailWithCommentActivity.this, "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Toast.makeText(NewDetailWithCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Sets isFocus to false and shows the empty icon only on a code 0 reply; a failure leaves both
     * unchanged and shows a toast.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    focusPic.setImageResource(R.drawable.news_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Saves the article: the body carries its id and title, plus an "others" object with the
     * thumbnail, full URL and source taken from the URL. isFocus turns true only on a code 0
     * reply.
     */
    private void addFocus() {
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis() + "");
        body.put("beFollowedId", docId);
        body.put("beFollowedName", title);
        body.put("beFollowedType", "collection");

        JSONObject others = new JSONObject();
        others.put("thumbnail", UtilsTools.decodeUrlInfo(currentUrl, "thumbnail="));
        others.put("url", currentUrl);
        others.put("type", "CLOUDTYPE");
        others.put("author", UtilsTools.decodeUrlInfo(currentUrl, "source="));
        if (currentUrl.contains(CommonApi.getH5MNUrl(null))) {
            others.put("source", "1");
        }
        body.put("others", others);

        String url = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    focusPic.setImageResource(R.drawable.news_icon_collection_s);
                } else {
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * Shares the thumbnail and title; pathUrl appends "&downloadTips=true", which assumes
     * currentUrl already has a query string. A new result listener is registered on every call.
     */
    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = UtilsTools.decodeUrlInfo(currentUrl, "thumbnail=");
        shareInfo.title = title;
        shareInfo.description = "示例资讯";
        shareInfo.pathUrl = currentUrl + "&downloadTips=true";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start() {
            }

            @Override
            public void onSuccess(ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * Last non-empty page of comments fetched by queryComments.
     */
    private ArrayList<CommentInfo> commentInfos;

    /**
     * Asks for page 1 with 10 comments. Only a code 0 reply with at least one comment reaches
     * revortToShowModel; an empty page leaves the list holding just the web row.
     */
    private void queryComments() {
        QueryCommentsUtils.queryComments(docId, 1, 10, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                CommentResult commentResult = JSON.parseObject(data, CommentResult.class);
                Log.d("TAG", "data===" + data);
                if (commentResult != null && commentResult.getCode() == 0) {
                    if (commentResult.getData() != null && commentResult.getData().size() > 0) {
                        commentInfos = commentResult.getData();
                        revortToShowModel(commentInfos);
                    }

                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Posted by the adapter when the web row finishes loading. This is the only place the loading
     * view is hidden and comments are fetched.
     */
    @Subscribe
    public void onLoadComment(LoadCommentEvent event) {
        loadingView.setVisibility(View.GONE);
        queryComments();
    }

    /**
     * Resets both lists to a single type 0 row for the URL. getShowModels runs before
     * setShowModels because the latter appends to the adapter's list and needs it to exist.
     */
    private void preparedWebItem (){
        showModels.clear();
        DetailShowModel model=new DetailShowModel();
        model.setType(0);
        model.setUrl(currentUrl);
        showModels.add(0,model);
        adapter.getShowModels().clear();
        adapter.setShowModels(showModels);
        adapter.notifyItemChanged(1,showModels.size()-1);
    }

    /**
     * Builds a type 1 row for each comment and appends them to the adapter. Example: three
     * comments turn [web] into [web, c1, c2, c3] and notify an insert of 3 rows at position 1.
     */
    private void revortToShowModel (ArrayList<CommentInfo> commentInfos){
        showModels.clear();
        if (commentInfos!=null && commentInfos.size()>0){
            for (CommentInfo commentInfo:commentInfos){
                DetailShowModel model=new DetailShowModel();
                model.setType(1);
                model.setCommentInfo(commentInfo);
                showModels.add(model);
            }
            adapter.setShowModels(showModels);
            adapter.notifyItemRangeInserted(1,showModels.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share service, which may need them to finish a share started
        // from this screen.
        IService.getService(IShare.class).onActivityResult(this, requestCode, resultCode, data);
    }
}
