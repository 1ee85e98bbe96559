/*
 * Hosts a WebView page given through the fragment arguments and connects it to native sharing,
 * media upload, user login info and draft saving. The page reaches native code through the
 * objFirsteye JavaScript interface and through SpecialH5linkEvent and StartUploadEvent messages on
 * EventBus, which specialAction and startUploadInfo receive. Native code answers by loading
 * javascript: URLs, mostly routed through the two Handlers, mHandler and myHandler. Sharing fills
 * the share fields, shows a bottom popup, and lets onClick send the chosen share, fetching and
 * shrinking a thumbnail first when one is set. An upload runs a camera or picker intent, then
 * onActivityResult, then getAccessTokenTask for a token, then getNewUploadTask for the file, and
 * reports to the page through selectFile and uploadEnd.
 */
package com.evterio.firsteye.ui.fragment.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.SpecialH5linkEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.StartUploadEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.firsteye.network.SSLContextUtil;
import com.evterio.firsteye.utls.ShareUtil;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ADTabFragment extends BaseFragment implements View.OnClickListener{

    private final String TAG = "ADTabFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static String LOADURL = "loadurl";
    private static String TITLE = "title";
    private static String SHOWTYPE = "showtype";
    private static String THUMBNAILURL = "thumbnailurl";
    private ImageView mShare;
    private ImageView mBack;
    private TextView mTitle;
    private RelativeLayout fl_container;
    /**
     * Becomes true once loginUser() has been called; onPageFinished only pushes user info while it
     * is false, and the "sendUserInfo" event only re-sends once it is true.
     */
    private boolean isSendInfo = false;
    /**
     * Set when back is pressed on the my.html page; it makes the save and no-save branches of
     * mHandler pop the fragment after telling the page.
     */
    private boolean isBackAction = false;
    /**
     * Set by the first StartUploadEvent and not reset anywhere in this class; while it is true,
     * "sendUserInfo" events are ignored.
     */
    private boolean isAddMediaInfo = false;
    private String appType = "";
    /**
     * First URL loaded. Its host decides which links stay inside the WebView, and a load error on
     * exactly this URL swaps in the bundled default page.
     */
    private String baseUrl;
    /**
     * URL most recently loaded in place; it is used as the share link and to detect the my.html
     * and actv1/views pages.
     */
    private String currentUrl = "";
    private WebView webView;
    /**
     * Starts as the argument title and is overwritten by each page title the chrome client
     * reports, so the top share button uses the title of the page on screen.
     */
    private String title;
    private String thumbnailUrl;
    private String showtype;

    /**
     * Packs the four values into the arguments Bundle so they survive fragment recreation; a
     * showtype of exactly "show" makes onCreateView display the top bar, and any other value hides
     * it.
     */
    public static ADTabFragment newInstance(String showtype,String Url, String title,String thumbnailUrl) {
        Bundle args = new Bundle();
        args.putString(LOADURL, Url);
        args.putString(TITLE,title);
        args.putString(THUMBNAILURL,thumbnailUrl);
        args.putString(SHOWTYPE, showtype);
        ADTabFragment fragment = new ADTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab_special, container, false);
        // Views are bound before anything else so initLazyView and the event handlers find a
        // non-null webView.
        initView(view);
        baseUrl =  getArguments().getString(LOADURL);
        title = getArguments().getString(TITLE);
        thumbnailUrl = getArguments().getString(THUMBNAILURL);
        showtype = getArguments().getString(SHOWTYPE);
        if(showtype.equals("show")){
            view.findViewById(R.id.toprel).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.toprel).setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroyView, so the @Subscribe methods only
        // receive events while the view exists.
        EventBus.getDefault().register(this);
        Log.d(TAG,"current url" + baseUrl);
        baseUrl = baseUrl + appType;
        // currentUrl starts equal to baseUrl and then follows the in-view links handled by
        // MyWebViewClient.
        currentUrl = baseUrl;
        initLazyView();
        // Paired with onPageEnd in onDestroyView.
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.ADPAGE);
        return view;
    }



    private void initView(View view) {
        // The R.id.search image is reused as the share button, and R.id.live acts as the close
        // button; both are handled in onClick.
        mShare = (ImageView)view.findViewById(R.id.search);
        mTitle = (TextView)view.findViewById(R.id.title);
        mShare.setOnClickListener(this);
        mShare.setImageResource(R.drawable.special_share);
        mShare.setVisibility(View.VISIBLE);
        fl_container = (RelativeLayout)view.findViewById(R.id.fl_container);
        mBackground = view.findViewById(R.id.background);
        webView = (WebView)view.findViewById(R.id.main_view);
        view.findViewById(R.id.live).setOnClickListener(this);
    }

    protected void initLazyView() {
        // JavaScript must be on, because every native-to-page call goes through javascript: URLs
        // and the page reaches native code through objFirsteye.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        //主要是配置localStorage支持的，没有这个虽然不会崩，但是localStorage会提示说不可用
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        //设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        //隐藏原生的缩放控件
        webView.getSettings().setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every load go to the network, so nothing is served from the cache
        // when offline apart from the error fallback in onReceivedError.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMediaPlaybackRequiresUserGesture exists from API 17, so the guard lets page video
        // start without a tap only where the call is available.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1){
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Exposes a JavaScriptObject to page scripts under the global name objFirsteye.
        webView.addJavascriptInterface(new JavaScriptObject(getContext()),"objFirsteye");
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new MyWebViewClient());
        // The load comes after both clients are set, so the first page's title, errors and link
        // clicks are all caught.
        webView.loadUrl(currentUrl);
    }



    /**
     * Decides which links stay in this WebView, which open a native detail screen and which go to
     * an external app, and pushes user info once a page finishes.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled=false;
            Log.d(TAG,"shouldOverrideUrlLoading " + url);
            // Example: with baseUrl on host A, a link to host B, or an opaque URI with no host
            // such as tel:, is handed to another app via ACTION_VIEW and returns true so the
            // WebView does not load it. If no app can handle it, the exception is only printed.
            String host = Uri.parse(url).getHost();
            // text_detail.html is exempt from the host check, so detail pages from any host open
            // natively.
            boolean detail = "text_detail.html".equals(Uri.parse(url).getLastPathSegment());
            if(!detail && (host == null || !host.equalsIgnoreCase(Uri.parse(baseUrl).getHost()))){
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
                return true;
            }
            // getLastPathSegment can be null for a URL with no path, and the equals call then
            // throws; the catch falls back to loading the URL in place.
            try{
                Uri uri = Uri.parse(url);
                String speciallink = uri.getLastPathSegment();
                if(speciallink.equals("text_detail.html")){
                    // Video on the page is paused before the native detail screen covers it; the
                    // new fragment is posted on EventBus for its subscriber to start.
                    webView.loadUrl("javascript:pauseVideo()");
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                    handled = true;
                }else{
                    // The URL is recorded before loading so the share and back logic see the page
                    // being opened.
                    currentUrl = url;
                    view.loadUrl(url);
                }
            }catch (Exception e){
                currentUrl = url;
                view.loadUrl(url);
            }
            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finished page triggers loginUser; later loads skip it unless the
            // earlier send threw and left isSendInfo false.
            if(!isSendInfo){
                sendUserInfoToH5();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the entry URL itself is replaced by the bundled default page;
            // failures on pages reached later are left as they are.
            if(failingUrl.equals(baseUrl))
            view.loadUrl("file:///android_asset/default.html");
        }
    }

    /**
     * Keeps title in step with the page; onShowCustomView only defers to the default behaviour.
     */
    private  WebChromeClient mClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String newTitle) {
            super.onReceivedTitle(view, newTitle);
            title = newTitle;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    };


    @Override
    public boolean onBackPressedSupport() {
        boolean handled;
        if(webView!=null) {
            // On the my.html page, the press is consumed and the page is asked about its edit
            // state. Because isBackAction is now set, a later "save" or "nosave" answer pops the
            // fragment.
            if (isonBackPressInLXView()) {
                handled = true;
            } else {
                // Pausing first stops page audio. The method then returns false, so the press is
                // reported as not consumed even though the WebView stepped back.
                webView.onPause();//将webview暂停。这样，当视频声音页面切换而消失。
                webView.goBack(); // goBack()表示返回WebView的上一页面
                handled = false;
            }
        }else{
            // Without a WebView, the base class decides.
            handled = super.onBackPressedSupport();
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.ADPAGE);
        // Pages whose URL contains actv1/views skip the reload and pause; all others are reloaded
        // and paused before teardown.
        if(!currentUrl.contains("actv1/views")){
            webView.reload();
            webView.onPause();//将webview暂停。这样，当视频声音页面切换而消失。
        }
        webView.clearHistory();
        webView.destroy();
        fl_container.removeView(webView);
        // Unregistering here matches the register call in onCreateView, so no later event reaches
        // the destroyed WebView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //监听web网页的事件处理
    @Subscribe
    public void specialAction(SpecialH5linkEvent event){
        // Dispatches page requests by event.action; actions other than the six handled are
        // ignored. EventBus delivers on the posting thread by default, so WebView calls here are
        // passed through a Handler rather than made directly.
        Log.d(TAG,"GET SpecialH5linkEvent "  + event.msg);
        if(event.action.equals("sendUserInfo")){
            if(webView != null){
                // Resends only after the first send succeeded and while no upload menu has been
                // opened.
                if(isSendInfo && !isAddMediaInfo){
                    mHandler.sendEmptyMessage(0);
                }
            }
        }else if(event.action.equals("position")){
            // event.msg is passed unchanged as the argument of playToPosition through mHandler
            // case 2.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = event.msg;
            mHandler.sendMessage(msg);
        }else if(event.action.equals("save")){
            showStatusDialog();
        }else if(event.action.equals("nosave")){
            // NOSAVEACTION and SHAREACTION are both 4. This message goes to mHandler, where 4
            // means no-save, while myHandler reads 4 as share.
            mHandler.sendEmptyMessage(NOSAVEACTION);
        }else if(event.action.equals("goback")){
            // goback goes to myHandler, whose SAVEACTION case only pops; saveEditInfo is not
            // called on the page.
            myHandler.sendEmptyMessage(SAVEACTION);
        }else if(event.action.equals("share")){
            // Expects JSON with url and title, and optional detail and thumbnail. A missing url or
            // title throws into the empty catch, leaving the fields as far as they were set, and
            // the popup is still shown.
            thumbnailUrl = "";
            try{
                JSONObject j = new JSONObject(event.msg);
                shareUrl = j.getString("url");
                shareTitle = j.getString("title");
                if(j.has("detail")){
                    shareDetail = j.getString("detail");
                }else{
                    shareDetail = shareTitle;
                }

                // Example: {url:u, title:'T', detail:''} ends with shareDetail 'T'. An empty title
                // replaces both title and detail with the app name.
                if(TextUtils.isEmpty(shareDetail))shareDetail = shareTitle;
                if(j.has("thumbnail")){ //图片分享
                    thumbnailUrl = j.getString("thumbnail");
                }else{
                    thumbnailUrl = "";
                }

                if(TextUtils.isEmpty(shareTitle)){
                    shareTitle = getString(R.string.app_name);
                    shareDetail = shareTitle;
                }
            }catch (JSONException e){

            }

            // myHandler's SHAREACTION case shows the share popup.
            myHandler.sendEmptyMessage(SHAREACTION);
        }

    }

    /**
     * Popup views are looked up again each time showPopupWindow inflates a fresh layout.
     */
    private ImageView mWXIcon;
    private ImageView mCircleIcon;
    private ImageView mQQ;
    private ImageView mSina;
    private Button mCancel;
    private Button mCopy;
    private View mBackground;
    ///////////////////////////////////////////////////////////////分享功能////////////////////////////////////////////////
    private void showPopupWindow(){
        // mBackground is a dim layer shown with the popup and hidden again by the dismiss
        // listener.
        mBackground.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_live_param, null);
        // focusable=true lets the popup take touches and the back key away from the page while it
        // is open.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWXIcon = (ImageView)contentView.findViewById(R.id.wx);
        mCircleIcon = (ImageView)contentView.findViewById(R.id.circle);
        mQQ = (ImageView)contentView.findViewById(R.id.qq);
        mSina = (ImageView)contentView.findViewById(R.id.sina);
        mCancel = (Button)contentView.findViewById(R.id.cancel);
        mCopy = (Button)contentView.findViewById(R.id.copy);
        // 设置按钮的点击事件
        mWXIcon.setOnClickListener(this);
        mCircleIcon.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBackground.setVisibility(View.GONE);
            }
        });
        // A background drawable, even a fully transparent one, is what lets a PopupWindow close on
        // outside touches on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        int padding = 0;
        // With soft keys present, the popup sits 150 px above the bottom edge so the navigation
        // bar does not cover it; otherwise the offset is 0.
        boolean hasSoftKeys = hasSoftKeys(getActivity().getWindowManager());
        if(hasSoftKeys){
            padding = 150;
        }

        popupWindow.showAtLocation(fl_container, Gravity.BOTTOM, 0, padding);
    }


    //判断是否有虚拟键，来控制popwindow的位置弹出
    @TargetApi(17)
    private boolean hasSoftKeys(WindowManager windowManager){
        // getRealMetrics gives the full screen size and needs API 17, hence the annotation, while
        // getMetrics excludes system decoration such as a navigation bar. Example: a real height
        // of 1920 against a display height of 1794 gives 126 > 0, so the method returns true.
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Kept as a field so the option listeners can dismiss the dialog that contains them.
     */
    BottomMenuDialog menuDialog;

    @Subscribe
    public void startUploadInfo(StartUploadEvent event){
        isAddMediaInfo = true;
        Log.d(TAG,"GET updateMediaInfo " + event.msg);
        // Each option starts an activity whose result comes back to onActivityResult by request
        // code: 2 for the camera photo, 3 for the video recording, and 1 for both gallery pickers.
        menuDialog = new BottomMenuDialog.Builder(getActivity())
                .addMenu("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo goes to a fixed temp.jpg under Consts.ROOT_DIR and is
                        // overwritten by each capture; onActivityResult reads it from that path
                        // rather than from the returned intent.
                        File tempFile = new File(Consts.ROOT_DIR,"temp.jpg");
                        Uri uri = Uri.fromFile(tempFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);//指定拍照的照片保存地址
                        startActivityForResult(intent,2);
                    }
                })
                .addMenu("录像", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        // filePath is a field because onActivityResult needs it for request 3. The
                        // name is built from the local time, and any file already at that path is
                        // deleted first.
                        filePath = Consts.ROOT_DIR + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".mp4";
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 3);
                    }
                })
                .addMenu("本地图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                })
                .addMenu("本地视频", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                })
                .create();
        menuDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Runs before every click, so a page-supplied link with appShare=true&showShadow=false is
        // shared with those two flags inverted.
        if(shareUrl.contains("appShare=true&showShadow=false")){
            shareUrl = shareUrl.replace("appShare=true&showShadow=false","appShare=false&showShadow=true");
        }
        switch (v.getId()){
            case R.id.live:
                // On the my.html page the close button behaves like back: the page is asked about
                // its edit state instead of the fragment closing.
                if(!isonBackPressInLXView()){
                    pop();
                }
                break;
            // The top share button shares the page on screen: the URL from currentUrl, the title
            // from the chrome client, and the thumbnail from the original arguments, with
            // viewType=app swapped for viewType=other.
            case R.id.search:
                //分享链接改为viewType=other
                shareUrl = currentUrl;
                shareTitle = title;
                shareDetail = title;
                thumbnailUrl = getArguments().getString(THUMBNAILURL);
                Log.e(TAG,"缩略图" + thumbnailUrl);
                shareUrl = shareUrl.replace("viewType=app","viewType=other");
                showPopupWindow();
                break;
            case R.id.cancel:
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
            case R.id.wx:
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                // With a thumbnail, the share is sent later by myHandler once the image is
                // fetched. Without one, the launcher icon scaled to 200x200 is sent at once, and
                // only this branch records the analytics event.
                if(!TextUtils.isEmpty(thumbnailUrl)){
                    getImageFromNetByUrl(thumbnailUrl,0);
                }else{
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
                    //按比列缩放图片
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,200,200,true);
                    // The source bitmap is recycled after scaling, and bmpToByteArray then
                    // recycles the scaled copy.
                    bmp.recycle();
                    new ShareUtil().shareMediaSetToWX(getContext(),shareUrl,shareTitle,shareDetail,false,bmpToByteArray(thumbBmp,true));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title",shareTitle);
                    map.put("url",shareUrl);
                    map.put("type","微信");
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SHARE,map);
                }

                break;
            case R.id.circle:
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                // Same flow as the wx case, but toWhere 1 and the true flag select the circle
                // target.
                if(!TextUtils.isEmpty(thumbnailUrl)){
                    getImageFromNetByUrl(thumbnailUrl,1);
                }else{
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,200,200,true);
                    bmp.recycle();
                    new ShareUtil().shareMediaSetToWX(getContext(),shareUrl,shareTitle,shareDetail,true,bmpToByteArray(thumbBmp,true));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title",shareTitle);
                    map.put("url",shareUrl);
                    map.put("type","朋友圈");
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SHARE,map);
                }
                break;
            case R.id.qq:
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                String picurl = thumbnailUrl;
                if(picurl.contains("100q.src")){//超链接根据aliyun特点截取
                    int end = picurl.indexOf(".jpg@") + 4;
                    if(end<5) end = picurl.indexOf(".png@") + 4;
                    if(end>4)picurl = picurl.substring(0,end);
                }

                Log.e(TAG,"分享缩略图" + picurl);
                new ShareUtil().shareToQQ(getContext(),shareUrl,shareTitle,shareDetail,picurl);
                HashMap<String, String> map = new HashMap<>();
                map.put("title",shareTitle);
                map.put("url",shareUrl);
                map.put("type","QQ");
                UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SHARE,map);
                break;
            case R.id.sina:
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                // Sharing to Sina first checks that package com.sina.weibo is installed; it always
                // sends the launcher icon, never thumbnailUrl.
                if(UtilsTools.isAppInstall(getContext(),"com.sina.weibo")){
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
                    new ShareUtil().shareToSina(getActivity(),shareUrl,shareTitle,shareDetail,bitmap);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("title",shareTitle);
                    map2.put("url",shareUrl);
                    map2.put("type","新浪");
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.SHARE,map2);
                }else{
                    Toast.makeText(getContext(),"未发现微博客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.copy:
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                // Copies shareUrl as it stands after the flag swap at the top of onClick.
                ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text",shareUrl);
                cm.setPrimaryClip(myClip);
                Toast.makeText(getActivity(), "复制链接地址成功", Toast.LENGTH_SHORT).show();
                break;
            default:break;
        }
    }

    private PopupWindow popupWindow;
    /**图片数据转化成 byte[]，可选回收bmp*/
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);//compress()方法：将bmap压缩由指定格式输出到字节输出流中
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Filled either by the page's share event or by the top share button, and read by onClick and
     * myHandler.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareDetail = "";

    /*处理h5事件逻辑*/
    Handler myHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. SHAREWX and SHARECIRCLE get
        // compressed thumbnail bytes from getImageFromNetByUrl, which are null when the download
        // was not a decodable image.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHARECIRCLE: {
                    byte[] data = (byte[])msg.obj;
                    new ShareUtil().shareMediaSetToWX(getContext(),shareUrl,shareTitle,shareDetail,true,data);
                    break;
                }
                case SHAREWX: {
                    byte[] data = (byte[])msg.obj;
                    new ShareUtil().shareMediaSetToWX(getContext(),shareUrl,shareTitle,shareDetail,false,data);
                    break;
                }

                case SHARESINA: {
                    byte[] data = (byte[])msg.obj;
                    // SHARESINA turns its bytes back into a Bitmap, because shareToSina takes a
                    // Bitmap rather than bytes.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
                    new ShareUtil().shareToSina(getActivity(),shareUrl,shareTitle,shareDetail,bitmap);
                    break;
                }
                case SHAREACTION: {
                    showPopupWindow();
                    break;
                }
                case SAVEACTION: {
                    pop();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * These are Message.what codes, and each Handler reads them in its own switch: 4 means no-save
     * in mHandler and share in myHandler.
     */
    private final static int SAVEACTION = 3;
    private final static int NOSAVEACTION = 4;
    private final static int SHAREACTION = 4;
    ///////////////////////////////////////////////////////////////微信分享需要图片地址////////////////////////////////////////////////
    private final static int SHAREWX = 5;
    private final static int SHARECIRCLE = 6;
    private final static int SHARESINA = 7;
    private void getImageFromNetByUrl(String strUrl, final int toWhere) {
        Log.d(TAG,"URL " + strUrl);
        // The whole "x-oss-process=style/…src" span is replaced by Consts.IMAGETYPE_SHARE; the
        // greedy .* runs to the last "src" in the URL.
        final String regex = "x-oss-process=style/.*src";
        if (!TextUtils.isEmpty(strUrl)) {
            strUrl = strUrl.replaceAll(regex, Consts.IMAGETYPE_SHARE);
        }
        // If no style was present, the share style is appended after a "?".
        if (!strUrl.contains(Consts.IMAGETYPE_SHARE)){
            strUrl += "?" + Consts.IMAGETYPE_SHARE;
        }
        final String finalStrUrl = strUrl;
        Log.e(TAG, "strUrl" + finalStrUrl);
        try{
            // A new queue is made for each call and stopped in onFinish once its single request
            // completes.
            final RequestQueue requestQueue = NoHttp.newRequestQueue();
            Request<String> request = NoHttp.createStringRequest(finalStrUrl, RequestMethod.GET);
            request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
            //对于https ssl的证书验证
            SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
            if (sslContext != null) {
                request.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
            // onFailed is empty, so a failed download sends no message and no share happens.
            requestQueue.add(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e(TAG, "get image url success");
                    byte[] bytes = response.getByteArray();
                    Message msg = new Message();
                    if(toWhere ==1){
                        msg.what = SHARECIRCLE;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                        // Decodes and then recompresses to about 32 KB for the share thumbnail; a
                        // non-image response gives null bytes.
                        bytes = bitmap == null ? null : qualityCompress(bitmap,32);
                    }else if(toWhere == 0){
                        msg.what = SHAREWX;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                        bytes = bitmap == null ? null : qualityCompress(bitmap,32);
                    }else if(toWhere == 2){
                        msg.what = SHARESINA;
                    }
                    msg.obj = bytes;
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                        long networkMillis) {

                }

                @Override
                public void onFinish(int what) {
                    requestQueue.stop();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

}

    //压缩质量
    private byte[] qualityCompress(Bitmap bmp, int targetSize){
        // Compresses the bitmap as JPEG, lowering quality by 10 each pass until the output is no
        // larger than targetSize KB, with integer KB, or until quality would drop to 0. Example:
        // if 40 KB at quality 100, the loop recompresses at 100 and then at 90; a 30 KB result at
        // 90 ends the loop and is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > targetSize){
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            if (options <= 0){
                break;
            }
        }
        return baos.toByteArray();
    }

    ///////////////////////////////////////////////////////////////h5交互////////////////////////////////////////////////
    /*处理h5事件逻辑*/
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The base handleMessage runs first here, unlike in myHandler, where it runs last.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    sendUserInfoToH5();
                    break;
                }
                case 1:
                    //重置用户数据
                    webView.loadUrl("javascript:initUserInfo()");
                    break;
                case 2:
                    if(webView != null){
                        webView.loadUrl("javascript:playToPosition('" + msg.obj +"')");
                    }
                    break;
                case SAVEACTION: {
                    // The page is told to save ("1") or discard ("0") the draft; the fragment
                    // closes afterwards only when the request came from a back press.
                    webView.loadUrl("javascript:saveEditInfo('" + "1" +"')");
                    if(isBackAction){
                        pop();
                    }
                    break;
                }
                case NOSAVEACTION: {
                    webView.loadUrl("javascript:saveEditInfo('" + "0" +"')");
                    if(isBackAction){
                        pop();
                    }
                    break;
                }

            }
        }
    };

    private void sendUserInfoToH5 (){
        try{

            // id comes from UtilsTools, while the login flag below is based on the USERID stored
            // in the "firsteye" preferences.
            String id = UtilsTools.getUserId(getContext());
            String nickname = UtilsTools.getNickName(getContext());
            // 昵称放进JS单引号字符串前转义
            String safeNickname = nickname == null ? null : nickname.replace("\\", "\\\\").replace("'", "\\'");
            String headicon = UtilsTools.getUserHeadUrl(getContext());
            String userId = SharedPreferencesHelper.getInstance(getContext(), "firsteye").getString(Consts.USERID);
            String isLogin;
            if(TextUtils.isEmpty(userId)){
                isLogin = "0";
            }else{
                isLogin = "1";
            }
            webView.loadUrl("javascript:loginUser('" + isLogin +" ', ' " + id + "' , '" + headicon + "','" + safeNickname + "')");
            Log.e(TAG,"nickname " + nickname + " isLogin" + isLogin);
            // Set only after loadUrl returns; an exception leaves it false, so the next finished
            // page retries.
            isSendInfo = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////相册、摄像、录音////////////////////////////////////////////////
    private String filePath = "";
    /**
     * Sent both with the token request and with the upload itself.
     */
    private String accessToken = "YOUR_ACCESS_TOKEN";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        // Request 1 covers both gallery pickers. A cancel leaves uri null, getRealPathFromURI
        // returns null, and getAccessTokenTask shows the read-failure toast.
        if (requestCode == 1) {
            if (data != null && Activity.RESULT_OK == resultCode) {
                uri = data.getData();
            }
            Log.e(TAG,"result " + uri);
            String path = getRealPathFromURI(uri);
            getAccessTokenTask(path);
        } else if (requestCode == 2) {
            if (data == null || Activity.RESULT_OK != resultCode) {

            } else {
                uri = data.getData();
            }
            // The camera result is read from the fixed temp.jpg path; the returned data URI is
            // only logged.
            if (Activity.RESULT_OK == resultCode) {
                Log.e(TAG,"拍照 " + uri);
                getAccessTokenTask(Consts.ROOT_DIR + "temp.jpg");
            }
        } else if (requestCode == 3) {
            // A recording is read from the filePath chosen when the record option was tapped.
            if (Activity.RESULT_OK == resultCode) {
                Log.e(TAG,"摄像 ");
                getAccessTokenTask(filePath);
            }
        }
    }

    /**
     * Maps a picked URI to a file path. Content URIs are resolved through the DATA column, file
     * URIs and URIs without a scheme give their path, and any other scheme, or a null URI, gives
     * null.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = null;
        if( contentUri != null ){
            // 判断scheme类型
            if (ContentResolver.SCHEME_CONTENT.equals(contentUri.getScheme())) {
                Cursor cursor = getContext().getContentResolver().query(
                        contentUri, new String[] { MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATA }, null, null, null);
                if (cursor != null) {
                    // An empty cursor or a missing DATA column leaves result null.
                    if (cursor.moveToFirst()) {
                        int  column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if(column_index>-1){
                            result = cursor.getString(column_index);
                        }else {
                            column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if(column_index>-1)
                                result = cursor.getString(column_index);
                        }
                    }
                    cursor.close();
                }
            } else if (ContentResolver.SCHEME_FILE.equals(contentUri.getScheme())) {
                result = contentUri.getPath();
            } else if (contentUri.getScheme() == null) {
                result = contentUri.getPath();
            }

            Log.d(TAG,"转换结果:"+result);
        }

        return result;
    }

    /**
     * Checks run in order: non-empty path, supported type, then size. Only then is an upload token
     * requested, and the upload itself starts only after a token is returned.
     */
    private void getAccessTokenTask(final String path){
        if(TextUtils.isEmpty(path)){
            Toast.makeText(getContext(),"读取文件失败",Toast.LENGTH_SHORT).show();
            return;
        }
        String filetype = getFileType(path);
        if(filetype.equals("undefine")){
            Toast.makeText(getContext(),"文件格式不支持",Toast.LENGTH_SHORT).show();
            return;
        }
        final String fileSize = UtilsTools.getAutoFileOrFilesSize(path);
        // The size comes from UtilsTools as a string with a unit. Any GB value is rejected; for
        // MB, the integer part is kept. Example: "45.3MB" gives "45", which passes, while
        // "123.4MB" gives "123", which has three digits and is rejected.
        if (fileSize.contains("GB")) {
            Toast.makeText(getContext(),"请选择小于100M文件",Toast.LENGTH_SHORT).show();
            return;
        }else if(fileSize.contains("MB")){//对于视频需要在100M个位数控制
            String temp = fileSize.replace("MB","").substring(0,fileSize.indexOf("."));
            Log.e(TAG,"temp " + temp);
            if(temp.length() > 2){
                    Toast.makeText(getContext(),"请选择小于100M文件",Toast.LENGTH_SHORT).show();
                    return;
            }
        }
        Log.d(TAG,"获取token " + path);
        String url = Consts.UGCPUBLICURL + "cqugc/api/upload/getUploadToken/";
        // fileName is everything after the last "/".
        final String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("timeStamp",  "" + System.currentTimeMillis());
            jsonObject.put("resName", fileName);
            jsonObject.put("resSize", fileSize);
            jsonObject.put("companyId", Consts.COMPANYID);
            jsonObject.put("appCode", "CQAPP_YUNSHI");
            jsonObject.put("userId", UtilsTools.getUserId(getContext()));
            jsonObject.put("serviceCode",  "YOUR_SERVICE_CODE");
            jsonObject.put("versionId", "v1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0,param,url, CacheMode.ONLY_REQUEST_NETWORK,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        try {
                            // code 0 means success; data holds a JSON string that is parsed again
                            // to read uploadToken.
                            JSONObject jb = new JSONObject(response.get().toString());
                            int code = jb.getInt("code");
                            if(code == 0){
                                String token = new JSONObject(jb.getString("data")).getString("uploadToken");
                                // This timestamp becomes the id the page receives in selectFile
                                // and later in uploadEnd, so the page can match the result to the
                                // selected entry.
                                String time = "" + System.currentTimeMillis();
                                getNewUploadTask(token,path,time);
                                webView.loadUrl("javascript:selectFile('" + getFileType(path) +" ', ' " + time + "','" + fileName + "')");
                            }else{
                                Toast.makeText(getContext(),"读取文件失败",Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            Toast.makeText(getContext(),"读取文件失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                            long networkMillis) {
                        Toast.makeText(getContext(),"请检查网络连接",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Sends the file with the token and account fields as a POST through NetworkService.upload;
     * deleteId is echoed back to the page in every uploadEnd call.
     */
    public void getNewUploadTask(String token,String path,final String deleteId) {
        String url = Consts.UGCPUBLICURL + "cqugc/api/upload/uploadStream/";
        long time = System.currentTimeMillis();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("uploadToken",token);
        request.add("accessToken",accessToken);
        request.add("timeStamp", "" + time);
        request.add("userId", UtilsTools.getUserId(getContext()));
        request.add("remark", "");
        request.add("fileName", System.currentTimeMillis());
        request.add("appCode","CQAPP_YUNSHI");
        request.add("serviceCode","YOUR_SERVICE_CODE");
        request.add("md5","");
        request.add("versionId","v1");
        request.add("companyId", Consts.COMPANYID);
        request.add("mtype", getFileType(path));
        NetworkService service = new NetworkService();
        service.upload(request, new File(path), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try{
                    JSONObject j = new JSONObject(response.get().toString());
                    // A response without "data" sends nothing to the page.
                    if(j.has("data")){
                        // JSONObject.getString converts a numeric 0 to "0", so the code matches
                        // whether the server sends it as a number or as a string.
                        if(j.getString("code").equals("0")){
                            String imgurl = new JSONObject(j.getString("data")).getString("url");
                            JSONObject pathInfo = new JSONObject();
                            pathInfo.put("path",imgurl);
                            pathInfo.put("status","success");
                            if(webView != null){
                                webView.loadUrl("javascript:uploadEnd('" + imgurl +" ', 'success','" + deleteId + "')");
                            }
                            Log.e(TAG,"上传结果 :" + imgurl);
                        }else {
                            if(webView != null){
                                webView.loadUrl("javascript:uploadEnd('  ', 'faild','" + deleteId + "')");
                            }
                        }
                    }
                }catch (JSONException e){
                    if(webView != null){
                        webView.loadUrl("javascript:uploadEnd('  ', 'faild','" + deleteId + "')");
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                    long networkMillis) {
                Log.d(TAG,"onFailure :" + responseCode);
                if(webView != null){
                    webView.loadUrl("javascript:uploadEnd('  ', 'faild','" + deleteId + "')");
                }
                Toast.makeText(getContext(),"请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Classifies by suffix, ignoring case. Example: "IMG.JPG" gives "image", while "clip.jpeg"
     * gives "undefine" because it ends in "jpeg", not "jpg".
     */
    private String getFileType(String path){
        String temp = path.toLowerCase();
        String type = "undefine";
        if(temp.endsWith("mp4")){
            type = "video";
        }else if(temp.endsWith("jpg") || temp.endsWith("png") || temp.endsWith("bmp")){
            type = "image";
        }
        return type;
    }

    //针对乐现原创返回事件
    private boolean isonBackPressInLXView(){
        // Only the my.html page under actv1/views intercepts back. The page is asked via
        // isInEditStatus() and is expected to answer with a "save", "nosave" or "goback" event.
        boolean ret = false;
        if(currentUrl.contains("/actv1/views/my/my.html")){
            isBackAction = true;
            ret = true;
            webView.loadUrl("javascript:isInEditStatus()");
        }else{
            ret = false;
        }
        return ret;
    }

    // 草稿保存的提示
    private void showStatusDialog() {
        // "Save" and "not save" both go through mHandler, which calls saveEditInfo with "1" or "0"
        // and then pops if the dialog came from a back press.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("是否要保存草稿");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mHandler.sendEmptyMessage(SAVEACTION);
            }
        });
        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mHandler.sendEmptyMessage(NOSAVEACTION);
            }
        });
        builder.show();
    }
}
