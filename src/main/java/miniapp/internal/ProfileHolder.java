package miniapp.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tmf.profile.api.IProfile;

/**
 * The user profile of the Shark channel, and the prefs that keep user id and location until the
 * profile exists (SharkManager copies them in when it creates it). Lock the holder to use either.
 */
public class ProfileHolder {
    public IProfile profile;
    public final SharedPreferences prefs;

    public ProfileHolder() {
        prefs = AppHolder.getContext().getSharedPreferences("tmf_mini_profile", Context.MODE_PRIVATE);
    }
}
