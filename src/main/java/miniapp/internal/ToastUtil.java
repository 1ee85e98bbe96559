package miniapp.internal;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tmfmini.sdk.core.manager.ThreadManager;

/**
 * Shows a launch error to the user: its message, or its code when there is none.
 */
public class ToastUtil {

    public static void show(int code, String msg) {
        final Context context = AppHolder.getContext();
        if (context == null) {
            return;
        }
        final String text = TextUtils.isEmpty(msg) ? String.valueOf(code) : msg;
        ThreadManager.getUIHandler().post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
