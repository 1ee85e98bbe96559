/*
 * Runnable that starts a launch through the strategy, passing true when the base info is not a
 * mini game engine type and false when it is.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.server.launch.LaunchStrategy;

public class GameLaunchTask implements Runnable{
	public final LaunchStrategy launcher;
	public final MiniAppBaseInfo baseInfo;
	
	public GameLaunchTask(LaunchStrategy launcher, MiniAppBaseInfo baseInfo) {
		this.launcher = launcher;
		this.baseInfo = baseInfo;
	}

	public void run() {
		launcher.launch(!baseInfo.isEngineTypeMiniGame());
	}
}
