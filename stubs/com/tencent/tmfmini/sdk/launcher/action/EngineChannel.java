// Stand-in of the mini-program SDK's engine channel (outside code not served by Maven): the receiver that the engine's install events are sent to.
package com.tencent.tmfmini.sdk.launcher.action;

import android.os.Handler;
import android.os.ResultReceiver;

/**
 * send(what, data) reaches onReceiveResult of the channel's owner, on its handler.
 */
public class EngineChannel extends ResultReceiver {

    public EngineChannel(Handler handler) {
        super(handler);
    }
}
