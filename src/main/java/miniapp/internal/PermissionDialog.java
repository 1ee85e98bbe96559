package miniapp.internal;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;

/**
 * Asks the user to let a mini program have a piece of their data (email, phone number): the app's
 * name, what it asks for and why, the value it would get, and agree / deny. The callers set
 * agreeListener and denyListener on the two buttons.
 */
public class PermissionDialog extends Dialog {

    public View.OnClickListener agreeListener;
    public View.OnClickListener denyListener;

    public PermissionDialog(Builder builder) {
        super(builder.context.getAttachedActivity(), R.style.mini_sdk_MenuDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mini_sdk_permission_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        String appName = builder.context.getMiniAppInfo() == null ? "" : builder.context.getMiniAppInfo().name;
        ((TextView) findViewById(R.id.mini_app_name)).setText(appName);
        ((TextView) findViewById(R.id.mini_app_permission_name)).setText(builder.permissionName);
        setOptionalText(R.id.mini_app_permission_desc, builder.description);
        setOptionalText(R.id.mini_app_permission_value, builder.inputValue);
        setOptionalText(R.id.mini_app_permission_tip, builder.tipText);
        setCanceledOnTouchOutside(false);
    }

    private void setOptionalText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        final IMiniAppContext context;
        public String permissionName;
        public String description;
        public String inputValue;
        public String tipText;

        public Builder(IMiniAppContext context) {
            this.context = context;
        }
    }
}
