/*
 * Runnable that hands its stored channel to EngineManager.dispatch with the owner's manager.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.action.EngineChannel;

public class ChannelDispatchTask implements Runnable {
    public final EngineManager.ChannelHandler owner;
    public final EngineChannel channel;

    public ChannelDispatchTask(EngineManager.ChannelHandler owner, EngineChannel channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The engine is fetched from the AppRuntime singleton when this runs, not when it is
        // constructed.
        EngineManager.dispatch(owner.manager, AppRuntime.getInstance().engine, channel);
    }
}
