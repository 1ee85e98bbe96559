/*
 * Implements the mini-game environment callbacks. Completing a game-box task answers the request
 * waiting in GameBoxTaskPlugin. Removing the game-box view dismisses that view in the current game
 * runtime. The nested NetReporter forwards network report parameters. The UI proxy is held weakly,
 * so the view removal may find no proxy or no runtime and then only logs.
 */
package miniapp.internal;

import android.util.Pair;

import com.tencent.tmfmini.minigame.ui.GameUIProxy;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.shell.IMiniGameEnv;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 告诉宿主支持做什么的类
 */
public class GameBoxEnv implements IMiniGameEnv {

    /**
     * A single reporter per environment, returned by getMiniGameReporter.
     */
    public NetReporter reporter = new NetReporter();
    public WeakReference<GameUIProxy> gameUIProxyRef;

    public GameBoxEnv(GameUIProxy gameUIProxy) {
        this.gameUIProxyRef = new WeakReference<>(gameUIProxy);
    }

    @Override
    public void completeGameBoxTask(String taskId, String appId) {
        // The task center's listener must be a GameBoxTaskPlugin, because it is cast to one. A
        // pending entry holds the request in first and the task type in second. The entry is
        // removed only after ok succeeds; on an exception the request is failed instead.
        GameBoxTaskCenter.TaskListener listener = GameBoxTaskCenter.getInstance().taskListener;
        if (listener != null) {
            GameBoxTaskPlugin plugin = (GameBoxTaskPlugin) listener;
            QMLog.d("floatBox.GameBoxTaskPlugin", "[onTaskComplete],id:" + taskId + " , appId:" + appId);
            Pair task = plugin.pendingTasks.get(taskId);
            if (task != null && task.first != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("taskId", taskId);
                    result.put("appId", appId);
                    result.put("taskType", task.second);
                    ((RequestEvent) task.first).ok(result);
                    plugin.pendingTasks.remove(taskId);
                } catch (Exception e) {
                    QMLog.i("floatBox.GameBoxTaskPlugin", e.toString());
                    ((RequestEvent) task.first).fail(e.toString());
                }
            }
        }
    }

    @Override
    public IMiniGameReporter getMiniGameReporter() {
        return reporter;
    }

    @Override
    public void removeGameBoxView() {
        GameUIProxy uiProxy = gameUIProxyRef.get();
        if (uiProxy == null) {
            QMLog.e("MiniGameEnv", "[removeGameBoxView] uiProxy is null.");
            return;
        }
        MiniAppRuntime runTime = uiProxy.getGameRuntime();
        if (runTime == null) {
            QMLog.e("MiniGameEnv", "[removeGameBoxView] runtime is null.");
            return;
        }
        GameBoxView gameBoxView = runTime.components.getComponent(18);
        // Nothing happens if the runtime has no game-box view registered.
        if (gameBoxView != null) {
            gameBoxView.dismiss();
        }
    }

    public static class NetReporter implements IMiniGameEnv.IMiniGameReporter {
        /**
         * @param params 游戏埋点内容
         */
        @Override
        public void reportNetRequest(MiniAppInfo miniAppInfo, HashMap<String, String> params, boolean isFreqGroup, boolean isHitSample) {
            // Without a UI proxy for this mini app, the report is dropped. The caller's params map
            // is changed: isHitSample is added as "1" or "0" before reporting.
            GameUIProxy gameUIProxy = GameUIProxy.getGameUIProxy(miniAppInfo);
            if (gameUIProxy != null) {
                params.put("isHitSample", isHitSample ? "1" : "0");
                NetReportHelper.report(gameUIProxy, params);
            }
        }
    }
}
