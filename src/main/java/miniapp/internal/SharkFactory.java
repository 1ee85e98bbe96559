package miniapp.internal;

import android.app.Application;

import com.tencent.tmf.base.api.config.ITMFConfigManager;
import com.tencent.tmf.shark.api.HttpShark;
import com.tencent.tmf.shark.api.IShark;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Creates the SDK's Shark channel from the TMF config: the gateway's http URL and TCP host and the
 * product and customer ids are read from it ("httpUrl", "tcpHost", "productId", "customId"), the
 * caller adjusts the settings, then the channel is created under the env name.
 */
public class SharkFactory {

    public static IShark createShark(Application application, ITMFConfigManager configManager, String envName,
            Consumer<SharkInitParams> applier, IShark external) {
        if (external != null) {
            return external;
        }
        SharkInitParams params = new SharkInitParams();
        JSONObject config = configManager.getAllConfig();
        if (config != null) {
            params.httpUrl = config.optString("httpUrl", "");
            params.tcpHost = config.optString("tcpHost", "");
            params.productId = config.optString("productId", "");
            params.customId = config.optString("customId", "");
        }
        if (applier != null) {
            applier.accept(params);
        }
        IShark shark = new HttpShark(envName, params);
        shark.setTcpEnable(params.enabled);
        return shark;
    }
}
