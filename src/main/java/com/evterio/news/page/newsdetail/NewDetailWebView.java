/*
 * Wraps an X5 WebView that renders one article and wires it to JavaScriptBridge, which page script
 * sees as "android". The WebViewClient keeps same-host navigation inside the view and sends other
 * hosts to external apps. It swaps web fonts for a bundled font, rejects SSL errors, and runs
 * funWithApp() before notifying the load listener. The WebChromeClient moves HTML5 fullscreen
 * video into a black holder on the Activity's decor view; orientation follows videoOrientation,
 * which setVideoUrl fills from a background metadata probe. onPause takes transient audio focus to
 * silence other playback and onResume gives it back.
 */
package com.evterio.news.page.newsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evterio.base.RippleApi;
import com.evterio.news.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 每篇文章详情的webview
 */
public class NewDetailWebView extends FrameLayout {
    private WebView x5WebView;
    private JavaScriptBridge javaScriptBridge;
    private OnLoadFinishListener onLoadFinishListener;
    private FrameLayout fullscreenContainer;
    /**
     * Callback from the current fullscreen request; hideCustomView calls it to tell the engine
     * fullscreen ended.
     */
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    //这个值是判断当前视频长宽比
    private boolean videoOrientation = false;
    /**
     * Non-null exactly while fullscreen video is shown; showCustomView and hideCustomView both
     * test it.
     */
    private View customView;
    private Context context;
    /**
     * The constructor casts the Context to Activity, so this view must be created with an
     * Activity.
     */
    private Activity mActivity;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;

    public NewDetailWebView(Context context) {
        this(context, null);
    }

    public NewDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mActivity = (Activity) context;
        View.inflate(context, R.layout.new_detail_withcomment_webitem_layout, this);
        // Full width, content height, so the surrounding list sizes it by the page's height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initWebView();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        x5WebView = findViewById(R.id.x5WebView);
        WebSettings webSettings = x5WebView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //关闭webview中缓存
        webSettings.setAppCacheEnabled(false);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        // 0：允许混合内容
        webSettings.setMixedContentMode(0);
        //支持DomStorage
        webSettings.setDomStorageEnabled(true);
        // The bridge gets this view's Context, which is the Activity needed for its launches and
        // casts.
        javaScriptBridge = new JavaScriptBridge(getContext());
        x5WebView.addJavascriptInterface(javaScriptBridge, "android");

        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                String pageUrl = webView.getUrl();
                String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
                if (pageHost != null && !pageHost.equalsIgnoreCase(Uri.parse(s).getHost())) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("shouldOverrideUrlLoading", "no activity for " + s);
                    }
                    return true;
                }
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the request, so the resource is not loaded.
                sslErrorHandler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                if (url != null && url.contains("woff")) {
                    try {
                        InputStream in = context.getAssets().open("fonts/" + "AlibabaPuHuiTi-2-55-Regular.ttf");
                        response = new WebResourceResponse("application/x-font-ttf", "UTF8", in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Calls the page's funWithApp() first so the page knows it runs inside the app,
                // then signals the listener.
                webView.loadUrl("javascript:funWithApp()");
                super.onPageFinished(webView, s);
                if (onLoadFinishListener != null) onLoadFinishListener.onFinish();
            }
        });

        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(mActivity);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                Log.d("setWebChromeClient", "onShowCustomView");
                NewDetailWebView.this.showCustomView(view, customViewCallback);
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                Log.d("setWebChromeClient", "onHideCustomView");
                hideCustomView();

                super.onHideCustomView();
            }
        });
        // Applies the app's stored font size through zoom() as soon as the view is built.
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
    }

    public void submitPlayTime() {
        // Asks the page script to submit its video play time; it only works once a page with that
        // object has loaded.
        x5WebView.loadUrl("javascript:videoPlayTime.submit()");
        Log.d("NewDetailWebView", "submitPlayTime: ");
    }

    /**
     * The metadata probe runs on a new thread because it fetches over the network. The result is
     * applied on the UI thread. If fullscreen is already open and the video is landscape, the
     * screen rotates at once; otherwise the flag waits for the next showCustomView.
     */
    public void setVideoUrl(String url) {
        // TODO: 下载的视频路径暂不能获取视频方向
        new Thread(() -> {
            boolean landscape = getVideoSize(url);
            mActivity.runOnUiThread(() -> {
                videoOrientation = landscape;
                if (landscape && customView != null) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        }).start();

    }

    /**
     * Returns true only for an http(s) URL whose video width exceeds its height, e.g. 1920x1080
     * gives true and 720x1280 false. Empty or non-http input, or any failure, returns false.
     * Missing metadata makes parseInt throw, which is caught the same way.
     */
    private boolean getVideoSize(String videoUrl) {
        Log.d("getVideoSize", "视频URL:" + videoUrl);
        boolean b = false;
        if (TextUtils.isEmpty(videoUrl))
            return b;
        if (!(videoUrl.startsWith("http") || videoUrl.startsWith("https"))) {
            return b;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            // Metadata is fetched with a fixed User-Agent header.
            headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
            retriever.setDataSource(videoUrl, headers);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String high = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Log.d("getVideoSize", "w=" + width + ",h=" + high);
            return Integer.parseInt(width) > Integer.parseInt(high);
        } catch (Exception e) {
            Log.e("getVideoSize", "MediaMetadataRetriever exception " + e);
        } finally {
            // release() declares IOException from API 29 on.
            try {
                retriever.release();
            } catch (IOException e) {
                Log.e("getVideoSize", "MediaMetadataRetriever release " + e);
            }
        }
        return b;
    }


    public void setTextZoom(int textZoom) {
        x5WebView.getSettings().setTextZoom(textZoom);
    }

    /**
     * docId goes to the bridge first so events raised while this page loads carry it.
     */
    public void load(String url, String docId) {
        javaScriptBridge.setDocId(docId);
        x5WebView.loadUrl(url);
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    public interface OnLoadFinishListener {
        void onFinish();
    }

    /**
     * audioManager is only non-null after onPause and before onResume, so this call expects
     * onPause to have run last.
     */
    public void destroy() {
        if (x5WebView != null) {
            removeView(x5WebView);
            x5WebView.destroy();
        }
        audioManager.abandonAudioFocus(listener);
    }

    public void onPause() {
        if (x5WebView != null)
            x5WebView.onPause();
        // Requests transient focus with a listener that ignores changes, so other players pause
        // while this screen is away; onResume abandons it.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * A second request while one is shown is declined at once through its callback. Otherwise the
     * orientation comes from videoOrientation and the video view is put in a FullscreenHolder on
     * the decor view above all content, with the status bar hidden.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (videoOrientation ) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        FrameLayout localFrameLayout = (FrameLayout) mActivity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mActivity);
        fullscreenContainer.addView(view);
        localFrameLayout.addView(fullscreenContainer);
        customView = view;
        setStatusBarVisibility(false);
        mCustomViewCallback = callback;
    }

    /**
     * Steps run in the reverse order of showCustomView. The engine is notified only after the
     * holder is removed and customView cleared, so a new request made from that callback is
     * accepted.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout localFrameLayout = (FrameLayout) mActivity.getWindow().getDecorView();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        localFrameLayout.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        mCustomViewCallback.onCustomViewHidden();
        x5WebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with mask FLAG_FULLSCREEN sets the flag when hiding the bar and clears it
        // (value 0) when showing it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A black backdrop that consumes every touch, so taps do not fall through to the article under
     * fullscreen video.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            return true;
        }
    }

    public void onResume() {
        if (x5WebView != null)
            x5WebView.onResume();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
    }

    /**
     * Maps the stored font size to a text zoom percentage: 15 gives 90, 19 gives 105, 21 gives
     * 110. 17 and every other value give 100.
     */
    private int zoom(int index) {
        int zoom = 100;
        switch (index) {
            case 15:
                zoom = 90;
                break;
            case 17:
                break;
            case 19:
                zoom = 105;
                break;
            case 21:
                zoom = 110;
                break;
            default:
                break;
        }
        return zoom;
    }

}
