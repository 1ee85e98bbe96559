/*
 * Handles string notifications from an Observable: "resetPlayer" resets the held player when its
 * options enable reset, and any other message or non-string argument is ignored.
 */
package miniapp.internal;

import java.util.Observable;
import java.util.Observer;

public class PlayerStateObserver implements Observer {

    public final PlayerController player;

    public PlayerStateObserver(PlayerController player) {
        this.player = player;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!(arg instanceof String)) {
            return;
        }
        String msg = (String) arg;
        switch (msg) {
            case "resetPlayer": {
                if (player.options.resetEnabled) {
                    player.reset();
                }
                break;
            }
            case "resumePlayer":
                break;
        }
    }
}
