/*
 * Hosts a Tencent X5 WebView that loads the page given as "load_url", tags its requests with a
 * custom user agent, and lets the page upload a photo from the camera or gallery. onCreateView
 * reads the URL, and initView sets up the settings, the JavaScript bridges, link routing and the
 * first part of the user agent. checkPhone then appends a phone flag and loads the page, so
 * nothing loads before that lookup calls back. A file chooser opened by the page stores its
 * callback, passes the permission check and launches a camera/gallery chooser; onActivityResult
 * routes the result to whichever callback is pending and clears it. Popup windows the page opens
 * get their own WebViews, which are tracked so onDestroy can destroy them along with the main
 * view.
 */
package com.evterio.news.page.htmlcontent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.baoliao.JavaScriptObject;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.utils.JumpUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class ActiveWebViewFragment extends BasePageFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code of the camera/gallery chooser; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE = 1111;
    private WebView x5WebView;
    /**
     * initView fills in everything except the phone flag and the closing parenthesis, which
     * checkPhone appends, so checkPhone must run after initView.
     */
    private StringBuffer buffer;
    private OnLoadFinishListener listener;

    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    public interface OnLoadFinishListener {
        void onFinish(String title);
    }

    /**
     * The URL travels in the arguments under "load_url" and is read in onCreateView.
     */
    public static ActiveWebViewFragment newInstance(String loadUrl) {
        Bundle args = new Bundle();
        args.putString("load_url", loadUrl);
        ActiveWebViewFragment fragment = new ActiveWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public WebView getWebview() {
        return x5WebView;
    }

    /**
     * File the camera is asked to write to; it is also the fallback result when the chooser
     * returns no data URI, and the target of the media scan.
     */
    private Uri imageUri;//记录拍摄图片的uri
    private String url;
    private WebSettings webSettings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        // Read before initView, because initView adds a scheme to it if none is present.
        url = getArguments().getString("load_url");
        initView(view);
        // Starts the lookup that finishes the user agent and only then loads the page.
        checkPhone();
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View view) {
        x5WebView = (WebView) view.findViewById(R.id.x5WebView);
        x5WebView.setDrawingCacheEnabled(true);
        MyWebViewClient webViewClient = new MyWebViewClient();
        // A WebChromeClient subclass that handles file choosers and popup windows.
        x5WebView.setWebChromeClient(webViewClient);
        webSettings = x5WebView.getSettings();

        String userAgent = webSettings.getUserAgentString();
        buffer = new StringBuffer();
        // The finished agent has the shape "<original
        // agent>CQ_DYY(<version>;Android;1;2;<deviceId>;<userId>;<phone flag>)".
        buffer.append(userAgent).append("CQ_DYY(");
        String versionName = ApplicationUtils.getVersionName(getActivity());
        String deviceId = ApplicationUtils.getPhoneDeviceId();
        String userId = IService.getService(IUserData.class).getUserId();

        buffer.append(versionName).append(";")
                .append("Android").append(";")
                .append(1).append(";")
                .append(2).append(";")
                .append(deviceId).append(";")
                .append(userId).append(";");

        // Later calls override earlier ones; this false is replaced by the true set further down,
        // so overview mode ends up on.
        webSettings.setLoadWithOverviewMode(false);

        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);

        //设置大小
        webSettings.setUseWideViewPort(true);

        //保存密码
        webSettings.setSavePassword(true);
        //支持定位
        webSettings.setGeolocationEnabled(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //开启 DOM storage 功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheEnabled(false);//禁用 AppCache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据。
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview大小
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDomStorageEnabled(true);//开启 DOM storage 功能
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持自适应屏幕
        webSettings.setSupportMultipleWindows(true);//设置多窗口
        webSettings.setUseWideViewPort(true);//将图片调整到适合 WebView 的大小
        webSettings.setAllowFileAccess (true);//设置允许访问文件数据
        webSettings.setUseWideViewPort (true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setDomStorageEnabled(true);


        x5WebView.getSettings().setDomStorageEnabled(true);
        x5WebView.getSettings().setUseWideViewPort(true);
        x5WebView.setDrawingCacheEnabled(true);

        // Static call, so remote debugging is enabled for every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(true);
        // Page scripts can reach these objects by the names "android" and "objFirsteye".
        x5WebView.addJavascriptInterface(new JavaScriptBridge(getContext()), "android");
        x5WebView.addJavascriptInterface(new JavaScriptObject(getContext(), "broke_news"), "objFirsteye");
        // Both override paths go through openElsewhere: links to the same host load in this view
        // and any other link is handed to the system, and returning true stops the WebView from
        // loading the link by itself.
        x5WebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                String url;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = webResourceRequest.getUrl().toString();
                } else {
                    url = webResourceRequest.getUrl().toString();
                }
                if (!openElsewhere(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }



            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                Log.e("onPageStarted", "onPageStarted");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (!openElsewhere(s)) {
                    webView.loadUrl(s);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.e("onPageStarted", "onPageFinished");
            }
        });

        SpManager.getInstance().get("WEB_TEXT_SIZE_KEY", 1);
        // The saved font size (default "中") becomes a text zoom through getPrecent, e.g. FONTBIG
        // gives 105 percent.
        String fsize = SpManager.getInstance().get(OnAirConsts.TITLEFONTSIZE, "中");
        int precent = getPrecent(fsize);
        setTextZoom(precent);
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }
    }

    /**
     * Hands an address off the host of the page that the view was opened with to the system.
     */
    private boolean openElsewhere(String link) {
        // Returns false only when the link's host equals the page's host, ignoring case; a link
        // with no host goes to ACTION_VIEW, and if no app handles it the failure is logged and
        // true is still returned, so the link is not opened.
        String host = Uri.parse(link).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Log.e("shouldOverrideUrlLoading", "no activity for " + link);
        }
        return true;
    }

    public void checkPhone() {
        CommentApi.getPhone(new CommentApi.NoPhoneListener() {
            @Override
            public void noPhone(String phone) {
                // An empty or null phone gives flag "1", any other value "2"; the page loads only
                // inside this callback, so it never loads if the callback never fires.
                String phoneFlag = TextUtils.isEmpty(phone) ? "1" : "2";
                buffer.append(phoneFlag).append(")");
                webSettings.setUserAgentString(buffer.toString());
                x5WebView.loadUrl(url);
            }
        });
    }


    /**
     * 正常模式100%   大（105）超大（110）
     */
    public int getPrecent(String fontsize) {
        // Any value not matched below falls back to 100, the same as the middle size.
        if (OnAirConsts.FONTSMALL.equals(fontsize)) {
            return 90;
        } else if (OnAirConsts.FONTMIDDLE.equals(fontsize)) {
            return 100;
        } else if (OnAirConsts.FONTBIG.equals(fontsize)) {
            return 105;
        } else if (OnAirConsts.FONTLARGE.equals(fontsize)) {
            return 110;
        }
        return 100;
    }

    public void setTextZoom(int zoom) {
        x5WebView.getSettings().setTextZoom(zoom);
    }

    /**
     * Pending upload callbacks: Below serves openFileChooser with a single Uri, AboveL serves
     * onShowFileChooser with a Uri array; onActivityResult checks Below first if both are set.
     */
    private ValueCallback mUploadCallbackBelow;
    private ValueCallback mUploadCallbackAboveL;
    /**
     * Popups from onCreateWindow, kept so onDestroy can destroy them.
     */
    private final List<WebView> popupWebViews = new ArrayList<>();

    class MyWebViewClient extends WebChromeClient {

        /**
         * The other overloads end here, dropping the accept type and capture hints.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            Log.e("UploadLog", "运行方法 openFileChooser-1");
            mUploadCallbackBelow = filePathCallback;
            hasePrmiss();
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                    String acceptType) {
            Log.e("UploadLog", "运行方法 openFileChooser-2" + " (acceptType: " + acceptType + ")");
            openFileChooser(filePathCallback);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                    String acceptType, String capture) {
            Log.e("UploadLog", "运行方法 openFileChooser-3" + " (acceptType: " + acceptType
                    + "; capture: " + capture + ")");
            openFileChooser(filePathCallback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Log.e("UploadLog", "运行方法 onShowFileChooser");
            mUploadCallbackAboveL = filePathCallback;
            hasePrmiss();
            // Returning true means the app will answer filePathCallback; each path later calls
            // onReceiveValue, with null on cancel or denial.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new WebView reaches the page through the transport message; link loads inside it
            // go to JumpUtils instead of loading in the popup.
            WebView newWebView = new WebView(getActivity());
            popupWebViews.add(newWebView);
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
            webViewTransport.setWebView(newWebView);
            resultMsg.sendToTarget();
            newWebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient());
            newWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    JumpUtils.jumpFormUrl(getActivity(), s);
                    return true;
                }
            });
            return true;
        }
    }

    private void takePhoto() {
        // The photo goes in the public Pictures folder as IMG_ plus a yyyyMMdd_hhmmss timestamp
        // with a .jpg ending; the chooser offers a gallery pick and adds the camera capture as an
        // extra initial intent.
        String IMAGE_PATH = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_PICTURES
                + File.separator;
        String filename = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File imagePath = new File(IMAGE_PATH, filename);
        imageUri = Uri.fromFile(imagePath);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String pickTitle = "Image Chooser";
        Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                ToastUtils.show("发生错误");
            }
        }
    }

    /**
     * 将选择结果返回给 openFileChooser 的回调
     */
    @SuppressWarnings("deprecation")
    private void chooseBelow(int resultCode, Intent data) {
        Log.e("UploadLog", "返回调用方法--chooseBelow");

        // A picked file comes back as a data URI; when no data or no URI returns, the camera's
        // imageUri is sent instead; a cancel sends null.
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                // 这里是针对从文件中选图片的处理
                Uri uri = data.getData();
                if (uri != null) {
                    Log.e("UploadLog", "系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                // 这里是针对从摄像头中选图片的处理
                Log.e("UploadLog", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared so the next chooser starts fresh and onActivityResult routes it correctly.
        mUploadCallbackBelow = null;
    }

    /**
     * 将选择结果返回给 onShowFileChooser 的回调
     */
    private void chooseAbove(int resultCode, Intent data) {
        Log.e("UploadLog", "返回调用方法--chooseAbove");

        // Same choice as chooseBelow, but each answer is wrapped in a one-element Uri array.
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Uri[] uris = {result};
                    for (Uri uri : uris) {
                        Log.e("UploadLog", "系统返回URI：" + uri.toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(uris);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                Log.e("UploadLog", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    private void updatePhotos() {
        // 该广播即使多发（即选取照片成功时也发送）也没有关系，只是唤醒系统刷新媒体文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Scanning imageUri makes a new camera photo visible to the gallery.
        intent.setData(imageUri);
        getActivity().sendBroadcast(intent);
    }


    public void hasePrmiss() {
        // Both permissions are needed before the chooser opens; a request uses code 11011 and,
        // once granted, onPermissionsGranted calls back here to check both again.
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(this, "获取相关权限", 11011, perms);
        } else {
            takePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        hasePrmiss();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Answers any pending callback with null so the page's chooser is not left waiting, and
        // clears it.
        if (mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(null);
            mUploadCallbackBelow = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Maps levels 0 to 3 to the same percentages getPrecent uses; any other level gives 100.
     */
    private int zoom(int zoom) {
        int precent;
        switch (zoom) {
            case 0:
                precent = 90;
                break;
            case 1:
                precent = 100;
                break;
            case 2:
                precent = 105;
                break;
            case 3:
                precent = 110;
                break;
            default:
                precent = 100;
        }
        return precent;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popups are destroyed first, then the main view, which is set to null so getWebview
        // returns null afterwards.
        for (WebView popup : popupWebViews) {
            popup.destroy();
        }
        popupWebViews.clear();
        if (x5WebView != null) {
            x5WebView.destroy();
            x5WebView = null;
        }
    }
}
