package miniapp.internal;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that asks the user for a scope of a mini app. denyClicked tells, while it is
 * dismissed, that the user refused.
 */
public class AuthDialog extends Dialog {

    public boolean denyClicked;

    public AuthDialog(Context context) {
        super(context);
    }
}
