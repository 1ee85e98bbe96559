package miniapp.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A mini game's raffle: the images and buttons of its dialogs as the material answer gives them
 * (RaffleMaterialCallback), kept in the raffle preferences.
 */
public class RaffleManager {

    public String prizeUrl;
    public String receiveUrl;
    public String goBackMainButtonUrl;
    public String failUrl;
    public String shareButtonUrl;
    public String wishingImgUrl;
    public String watchAdButtonUrl;
    public int promotionId;
    public int activeId;
    public boolean materialLoaded;

    public static SharedPreferences getRafflePreferences(Context context) {
        return context.getSharedPreferences("mini_game_raffle", Context.MODE_PRIVATE);
    }

    /** Told whether the material was loaded. */
    public interface RaffleResultCallback {
        void onSuccess();

        void onFail();
    }
}
