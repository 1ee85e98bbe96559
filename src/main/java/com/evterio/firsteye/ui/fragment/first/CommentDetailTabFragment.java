/*
 * Shows a web page inside a fragment, with a comment bar under it. The arguments set by
 * newInstance are read in onCreateView, and the WebView is set up and loaded later in
 * initLazyView. MyWebViewClient keeps links on the page's own host and shows a loading dialog
 * while pages load. A comment is sent from the send button or the keyboard's send action through
 * prepareAddComment, which first runs the ban check in CommentCheckUtils and then queues the
 * comment task. Reply targets arrive as JSON over EventBus and are held in beComment until they
 * are used or cleared. A change in the root view's height larger than a third of the screen is
 * read as the soft keyboard opening or closing, and it shows or hides the send button and the
 * tap-to-dismiss overlay.
 */
package com.evterio.firsteye.ui.fragment.first;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseLazyMainFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.entity.BeComment;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.TabSelectedEvent;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.event.UpdateLiveStateEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.firsteye.ui.fragment.fourth.LoginFragment;
import com.evterio.firsteye.ui.view.dialog.SpotsDialog;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.CommentCheckUtils;
import com.evterio.firsteye.utls.KeyboardUtils;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and layout-change listener, so one onClick switch serves the
 * three clickable views and onLayoutChange watches the root container for keyboard-sized height
 * changes.
 */
public class CommentDetailTabFragment extends BaseLazyMainFragment implements View.OnClickListener, View.OnLayoutChangeListener {
    private final String TAG = "FirstTabDetailFragment";
    private WebView webView;
    private ImageView mComment;
    private ImageView mShare;
    private ImageView mSave;
    private View mRootView;
    private View mCommentLayout;
    private View mBackground;
    private View otherView;
    private Button mCommentSend;
    private EditText mCommentText;
    /**
     * Argument bundle keys used by both newInstance and onCreateView, so the two must name the
     * same key for each value.
     */
    private static String LOADURL = "loadurl";
    private static String ROOT_ID = "root_id";
    private static String DETAILTITLE = "detailtitle";
    private static String STATE = "state";
    private static String VIDEO_TYPE = "video_type";
    private static String CAN_COMMENT = "can_comment";
    /**
     * TabSelectedEvent position that reloads the page and resets the reply state, while any other
     * position only clears the typed text.
     */
    public static int REFRESHVIEW = 10002;
    private String accessToken = "YOUR_ACCESS_TOKEN";
    private int showtype = 0;
    private String videoType = "request";
    private String currentUrl = "";
    private String title;
    private String state;
    private boolean canComment = true;
    /**
     * One third of the display height in pixels, set in onCreateView and used by onLayoutChange as
     * the threshold for a keyboard open or close.
     */
    private int keyHeight = 0;
    private String currentId = "5832d9ac0cf2016b38013b93";
    private MyWebViewClient mWebViewClient;

    /**
     * Puts all five values into the fragment arguments rather than fields, so they are still there
     * when the framework recreates the fragment.
     */
    public static CommentDetailTabFragment newInstance(String loadurl, String title, String state, String videoType, boolean canComment) {
        CommentDetailTabFragment fragment = new CommentDetailTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LOADURL, loadurl);
        bundle.putString(DETAILTITLE, title);
        bundle.putString(STATE,state);
        bundle.putString(VIDEO_TYPE,videoType);
        bundle.putBoolean(CAN_COMMENT,canComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_first_detail, container, false);
        // Relies on arguments having been set, which means the fragment must be built through
        // newInstance.
        currentUrl = getArguments().getString(LOADURL);
        title = getArguments().getString(DETAILTITLE);
        state = getArguments().getString(STATE);
        videoType = getArguments().getString(VIDEO_TYPE);
        canComment = getArguments().getBoolean(CAN_COMMENT);
        Log.d(TAG,"current url" + currentUrl);
        initView(view);
        // Paired with the unregister call in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1920-pixel-high display, keyHeight becomes 640, so only a height change of more
        // than 640 pixels counts as the keyboard.
        keyHeight = dm.heightPixels/3;
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.COMMENTPAGE);
        return view;
    }

    private void initView(View view) {
        otherView = view.findViewById(R.id.otherView);
        mRootView = view.findViewById(R.id.fl_container);
        mBackground = view.findViewById(R.id.background);
        webView = (WebView) view.findViewById(R.id.main_view);
        mComment = (ImageView) view.findViewById(R.id.comment_pic);
        mShare = (ImageView) view.findViewById(R.id.share_pic);
        mSave = (ImageView) view.findViewById(R.id.save_pic);
        mCommentSend = (Button) view.findViewById(R.id.comment_send);
        View mLive = view.findViewById(R.id.live);
        mLive.setOnClickListener(this);
        mCommentLayout = view.findViewById(R.id.comment_layout);
        mCommentLayout.setVisibility(View.GONE);
        mShare.setVisibility(View.GONE);
        mSave.setVisibility(View.GONE);
        mRootView.addOnLayoutChangeListener(this);
        mCommentSend.setOnClickListener(this);
        mCommentText = (EditText) view.findViewById(R.id.comment_content);
        mCommentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean ret = false;
                String searchStr = mCommentText.getText().toString().trim();
                // Handles both the IME send action and a hardware Enter key. The key event is null
                // for IME actions, so it is null-checked first. Either trigger returns true even
                // for blank text, which marks the event as handled.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Whitespace-only input is ignored, because the text was trimmed above.
                    if (searchStr != null && !"".equals(searchStr)) {
                        InputMethodManager inputManager =
                                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        prepareAddComment();//先检查自己是否处于封禁状态
                    }
                    ret = true;
                }
                return ret;
            }
        });

        // When commenting is off, the field cannot take focus, so neither the keyboard nor the
        // focus listener below ever starts, and the hint explains why.
        mCommentText.setFocusable(canComment);
        mCommentText.setHint(canComment ? getActivity().getResources().getString(R.string.comment_tip) : getActivity().getResources().getString(R.string.cannot_comment_tip));
        mCommentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(getContext(), "firsteye");
                String userId = helper.getString(Consts.USERID);
                // A user with no stored id who focuses the field is sent to the login screen, with
                // the keyboard hidden and focus dropped. When focus is lost with an empty field,
                // any pending reply target is dropped and the plain hint comes back.
                if (b && TextUtils.isEmpty(userId)){
                    KeyboardUtils.hideKeyboard(mCommentText);
                    mCommentText.clearFocus();
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }else if (!b && TextUtils.isEmpty(mCommentText.getText().toString()) && beComment != null){
                    beComment = null;
                    mCommentText.setHint(getActivity().getResources().getString(R.string.comment_tip));
                }
            }
        });
        otherView.setOnClickListener(this);
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        UtilsTools.decodeUrlInfo(currentUrl, "id=");
        // JavaScript is enabled and a JavaScriptObject is exposed to page scripts under the name
        // objFirsteye.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        // A wide viewport together with overview mode scales the page so that its full width fits
        // the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setBuiltInZoomControls(false); //设置内置的缩放控件
        webView.addJavascriptInterface(new JavaScriptObject(getContext()), "objFirsteye");
        webView.setWebChromeClient(mClient);
        mWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(mWebViewClient);
        webView.loadUrl(currentUrl);
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        mCommentText.setText("");
        // Every tab event clears the typed text. Only REFRESHVIEW reloads the original URL and
        // turns a pending reply back into a plain comment.
        if (event.position == REFRESHVIEW) {
            Log.d(TAG, "onTabSelectedEvent " + event.position);
            webView.loadUrl(currentUrl);
            beComment = null;
            mCommentText.setHint(getActivity().getResources().getString(R.string.comment_tip));
        }
    }

    /**
     * Passes custom views straight to the default handling and adds no behaviour of its own.
     */
    private WebChromeClient mClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    };

    private class MyWebViewClient extends WebViewClient {
        private SpotsDialog mDialog = null;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            if (Uri.parse(currentUrl).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog is created once per client and reused: it is shown at every page start
            // and hidden at every page finish.
            if (mDialog == null) {
                mDialog = new SpotsDialog(CommentDetailTabFragment.this._mActivity, R.style.transportDialog);
            }
            mDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mDialog != null) {
                mDialog.hide();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressedSupport();

    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.COMMENTPAGE);
        // Posts the update event before unregistering. The loading dialog is then dismissed and
        // released so it does not outlive the view.
        EventBus.getDefault().post(new UpdateFragmentUIEvent("update"));
        EventBus.getDefault().unregister(this);
        if (mWebViewClient != null && mWebViewClient.mDialog != null) {
            mWebViewClient.mDialog.dismiss();
            mWebViewClient.mDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live:
                hideSoftInput();
                pop();
                break;
            // Uses the same non-blank check as the keyboard action, and also records a comment
            // event.
            case R.id.comment_send:
                String searchStr = mCommentText.getText().toString().trim();
                if (searchStr != null && !"".equals(searchStr)) {
                    InputMethodManager inputManager =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    //增加评论任务
                    prepareAddComment();
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.COMMENT);
                }
                break;
            case R.id.otherView:
                hideSoftInput();
                break;
        }
    }

    /**
     * Null means the next comment is top-level. Otherwise it holds the comment being replied to,
     * and it is passed to addCommentTask as it stands when the ban check returns.
     */
    private BeComment beComment = null;

    /**
     * Runs on the main thread because it changes the EditText hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLiveStateEvent(UpdateLiveStateEvent event) {
        Log.e(TAG,"update live state " + event.json);
        // Only BE_COMMENT_INFO events are used. The JSON must contain pid, beCommentedId and
        // beCommentedName. A missing key throws JSONException, which is printed, and the hint is
        // left unchanged.
        if (event.action == UpdateLiveStateEvent.BE_COMMENT_INFO){
            try {
                JSONObject jsonObject = new JSONObject(event.json);
                beComment = new BeComment();
                beComment.setPid(jsonObject.getString("pid"));
                beComment.setBeCommentedId(jsonObject.getString("beCommentedId"));
                beComment.setBeCommentedName(jsonObject.getString("beCommentedName"));
                // The reply hint is shown only when commenting is allowed, so the cannot-comment
                // hint stays otherwise.
                if (canComment){
                    mCommentText.setHint("回复" + beComment.getBeCommentedName());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * 解析vid
    * */
    private String decodeUrlInfo(String videourl, String key) {
        if (CheckUtil.checkNotNull(videourl)) {
            String newStr = videourl.substring(videourl.indexOf("html?") + 5);
            String[] sp = newStr.split("&");
            String id = "null";
            boolean ishass = false;
            for (int i = 0; i < sp.length; i++) {
                if (sp[i].startsWith(key)) {
                    ishass = true;
                    id = sp[i].substring(key.length());
                    break;
                }
            }
            if (ishass) {
                return id;
            } else {
                return "null";
            }
        } else {
            return "null";
        }
    }

    /**
     * The ban check is asynchronous, and the comment text is read when its response arrives, not
     * when send was pressed. A response whose "data" field parses to a non-empty JSON array passes
     * true as the last argument. An empty array, a parse error or a failed request all pass false.
     */
    private void prepareAddComment(){
        CommentCheckUtils.checkUserBanned(getContext(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get().toString();
                Log.e(TAG,"sss" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray json = new JSONArray(jsonObject.getString("data"));
                    if (json.length() > 0){
                        CommentCheckUtils.addCommentTask(getContext(),currentUrl,videoType,state,beComment,title,mCommentText.getText().toString(),true);
                    }else {
                        CommentCheckUtils.addCommentTask(getContext(),currentUrl,videoType,state,beComment,title,mCommentText.getText().toString(),false);
                    }
                }catch (Exception e){
                    CommentCheckUtils.addCommentTask(getContext(),currentUrl,videoType,state,beComment,title,mCommentText.getText().toString(),false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                CommentCheckUtils.addCommentTask(getContext(),currentUrl,videoType,state,beComment,title,mCommentText.getText().toString(),false);
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on the first layout, are ignored. A drop in bottom of more than
        // keyHeight means the keyboard opened. For example, with keyHeight 640, a change from 1800
        // to 1000 is a drop of 800, so the send button and the dismiss overlay are shown.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCommentSend.setVisibility(View.VISIBLE);
            otherView.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            mCommentSend.setVisibility(View.GONE);
            mCommentText.setMinWidth(0);
            mCommentText.setMaxWidth(Integer.MAX_VALUE);
            otherView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mCommentText.getText().toString()) && beComment != null){
                beComment = null;
                mCommentText.setHint(getActivity().getResources().getString(R.string.comment_tip));
            }
        }
    }
}
