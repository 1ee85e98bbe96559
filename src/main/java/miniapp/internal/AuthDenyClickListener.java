/*
 * Handles a tap on an authorization prompt's deny button: records the key as denied on the owning
 * handler, flags and closes its dialog if one is open, fails the pending request with "authorize
 * deny", and then tells the handler the request is handled.
 */
package miniapp.internal;

import android.view.View;

import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;

public class AuthDenyClickListener implements View.OnClickListener {

    public final AuthRequestHandler owner;
    public final String key;
    public final RequestEvent event;

    public AuthDenyClickListener(AuthRequestHandler authRequestHandler, String key, RequestEvent event) {
        this.owner = authRequestHandler;
        this.key = key;
        this.event = event;
    }

    public void onClick(View view) {
        owner.setAuthState(key, false);
        AuthDialog authDialog = owner.authDialog;
        if (authDialog != null) {
            authDialog.denyClicked = true;
            authDialog.dismiss();
        }
        if (event != null) {
            event.fail("authorize deny");
        }
        owner.onAuthHandled();
    }
}
