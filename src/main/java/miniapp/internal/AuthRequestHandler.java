package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

/**
 * Asks the user for the scopes of one mini app in its AuthDialog and keeps each answer as the
 * app's auth state (MiniAppEnv).
 */
public class AuthRequestHandler {

    public final String appId;
    public final int verType;
    public AuthDialog authDialog;

    public AuthRequestHandler(String appId, int verType) {
        this.appId = appId;
        this.verType = verType;
    }

    public void setAuthState(String scope, boolean granted) {
        AppLoaderFactory.g().getMiniAppEnv().setAuthState(appId, verType, scope, granted);
    }

    /** The request is answered: its dialog is done with. */
    public void onAuthHandled() {
        authDialog = null;
    }
}
