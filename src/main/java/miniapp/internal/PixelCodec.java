package miniapp.internal;

import android.util.Base64;

import com.tencent.tmfmini.sdk.launcher.core.IJsService;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ArrayBuffer bridge between JS and native: a page sends binary arguments, and gets binary
 * results, as the entries of "__nativeBuffers__" in the JSON, each {key, base64}.
 */
public class PixelCodec {

    private static final String TAG = "PixelCodec";
    public static final String NATIVE_BUFFERS = "__nativeBuffers__";

    public byte[] bytes;

    public PixelCodec(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * The buffer sent under key, or null when the JSON holds none.
     */
    public static PixelCodec fromParam(IJsService jsService, JSONObject json, String key) {
        JSONArray buffers = json == null ? null : json.optJSONArray(NATIVE_BUFFERS);
        if (buffers == null) {
            return null;
        }
        for (int i = 0; i < buffers.length(); i++) {
            JSONObject buffer = buffers.optJSONObject(i);
            if (buffer != null && key.equals(buffer.optString("key")) && buffer.has("base64")) {
                try {
                    return new PixelCodec(Base64.decode(buffer.optString("base64"), Base64.NO_WRAP));
                } catch (IllegalArgumentException e) {
                    QMLog.e(TAG, "bad buffer " + key, e);
                    return null;
                }
            }
        }
        return null;
    }

    public static PixelCodec parse(IJsService jsService, JSONObject json, String key) {
        return fromParam(jsService, json, key);
    }

    /**
     * Adds len bytes of data from off to json as the buffer key. mode 1 (game) and 2 (app) are
     * sent alike here.
     */
    public static void putRange(IJsService jsService, byte[] data, int off, int len, int mode, String key, JSONObject json) {
        try {
            JSONArray buffers = json.optJSONArray(NATIVE_BUFFERS);
            if (buffers == null) {
                buffers = new JSONArray();
                json.put(NATIVE_BUFFERS, buffers);
            }
            JSONObject buffer = new JSONObject();
            buffer.put("key", key);
            buffer.put("base64", Base64.encodeToString(data, off, len, Base64.NO_WRAP));
            buffers.put(buffer);
        } catch (JSONException e) {
            QMLog.e(TAG, "put buffer " + key, e);
        }
    }

    public static void pack(IJsService jsService, byte[] data, int off, int len, int mode, String key, JSONObject json) {
        putRange(jsService, data, off, len, mode, key, json);
    }

    public static void putData(IJsService jsService, byte[] data, int mode, String key, JSONObject json) {
        putRange(jsService, data, 0, data.length, mode, key, json);
    }
}
