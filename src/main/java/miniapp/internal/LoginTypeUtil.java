package miniapp.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

/**
 * How the user last logged in to the platform (prefs "t_w_a_lo", "lo_ty"): 1 = product (Open)
 * login, 2 = operator (Operate) login, -1 = no login.
 */
public class LoginTypeUtil {

    public static int getLoginType(Context context) {
        SharedPreferences sp = AppLoaderFactory.g().getSharedPreference(false, "t_w_a_lo");
        return sp == null ? -1 : sp.getInt("lo_ty", -1);
    }
}
