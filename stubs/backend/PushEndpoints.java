// Stand-in of the app's backend: the push server's device registry.
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * <ul>
 * <li>GET api/xy/app/v1/jiguangpushrid {registrationid, userId} -> {"code":0,"message":"success"}:
 *     the device's push registration id is kept under the user (store.data "pushAliases"
 *     {registrationid: userId}), replacing what that device had (push.JPushManager.setAlias).
 * </ul>
 */
public class PushEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store();
        server.route("api/xy/app/v1/jiguangpushrid", request -> {
            aliases(store).put(request.param("registrationid"), request.param("userId"));
            return BackendServer.ok(null);
        });
    }

    /** The user each device's registration id is kept under, made on the first registration. */
    public static JSONObject aliases(Store store) {
        JSONObject aliases = store.data.getJSONObject("pushAliases");
        if (aliases == null) {
            aliases = new JSONObject();
            store.data.put("pushAliases", aliases);
        }
        return aliases;
    }
}
