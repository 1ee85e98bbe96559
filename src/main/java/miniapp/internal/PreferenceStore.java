/*
 * Pairs a SharedPreferences with one editor made up front; a null prefs leaves the editor null.
 */
package miniapp.internal;

import android.content.SharedPreferences;

/**
 * A prefs file of the SDK with its editor.
 */
public class PreferenceStore {

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs == null ? null : prefs.edit();
    }

    /**
     * Uses the editor passed in, not the field, and does nothing when it is null.
     */
    public void remove(SharedPreferences.Editor editor, String key) {
        if (editor != null) {
            editor.remove(key).apply();
        }
    }
}
