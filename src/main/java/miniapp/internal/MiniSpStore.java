package miniapp.internal;

import android.content.SharedPreferences;

/**
 * The prefs that the API config lives in (ApiRegistry's), as the update check reads them.
 */
public class MiniSpStore {

    private static final MiniSpStore INSTANCE = new MiniSpStore();

    public final SharedPreferences preferences;

    private MiniSpStore() {
        preferences = ApiRegistry.getInstance().prefs;
    }

    public static MiniSpStore getInstance() {
        return INSTANCE;
    }
}
