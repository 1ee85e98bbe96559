package miniapp.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON arguments of a JS call.
 */
public class JsonParams extends JSONObject {

    public JsonParams(String json) throws JSONException {
        super(json);
    }
}
