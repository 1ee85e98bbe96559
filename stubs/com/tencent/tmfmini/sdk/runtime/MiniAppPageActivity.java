// Stand-in of the mini-program SDK's page host (outside code not served by Maven): shows a started mini program; its JS engine is not rebuilt.
package com.tencent.tmfmini.sdk.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.launcher.core.IJsService;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.ui.MiniActivity;
import com.tencent.tmfmini.sdk.server.launch.LaunchStrategy;

/**
 * The page of one running mini program. The app's package is not run (there is no JS engine):
 * the page shows the app's name and version, and the JS calls a page would make are handed to
 * handleJsEvent, which answers them through the registered plugins. The app's files are in its
 * MiniAppFileManager (getManager); its page's WebView (getManager too) runs no script, but takes
 * the answers that the SDK gives the page's own functions.
 */
public class MiniAppPageActivity extends MiniActivity implements IMiniAppContext {

    public static final String KEY_APPINFO = "mini_appinfo";

    private MiniAppInfo miniAppInfo;
    private JsPluginEngine engine;
    private MiniAppFileManager fileManager;
    private WebView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().setExtrasClassLoader(MiniAppInfo.class.getClassLoader());
        miniAppInfo = getIntent().getParcelableExtra(KEY_APPINFO);
        if (miniAppInfo == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(miniAppInfo.name);
        name.setTextSize(20);
        TextView version = new TextView(this);
        version.setText(miniAppInfo.version);
        root.addView(name);
        root.addView(version);
        pageView = new WebView(this);
        root.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        setContentView(root);
        fileManager = new MiniAppFileManager(this, miniAppInfo);
        engine = new JsPluginEngine(this);
        LaunchStrategy.onAppStarted(this, miniAppInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (miniAppInfo != null) {
            LaunchStrategy.foregroundMiniApp = miniAppInfo;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LaunchStrategy.foregroundMiniApp == miniAppInfo) {
            LaunchStrategy.foregroundMiniApp = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (engine != null) {
            engine.onDestroy();
            LaunchStrategy.onAppStopped(this, miniAppInfo);
        }
        super.onDestroy();
    }

    /**
     * A JS API call from the app's page; returns the answer (also given to jsService).
     */
    public String handleJsEvent(String event, String jsonParams, IJsService jsService, int callbackId) {
        return engine.handleNativeRequest(event, jsonParams, jsService, callbackId, 0);
    }

    @Override
    public Activity getAttachedActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public MiniAppInfo getMiniAppInfo() {
        return miniAppInfo;
    }

    @Override
    public <T> T getManager(Class<T> type) {
        if (type == MiniAppFileManager.class) {
            return type.cast(fileManager);
        }
        if (type == WebView.class) {
            return type.cast(pageView);
        }
        return null;
    }

    @Override
    public void performAction(Runnable action) {
        runOnUiThread(action);
    }
}
