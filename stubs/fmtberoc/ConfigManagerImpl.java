// Stand-in of the TMF SDK's config manager (outside code not served by Maven): only the members this project calls.
package fmtberoc;

import android.content.Context;

import com.tencent.tmf.base.api.config.ITMFConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product's TMF configuration, read from a JSON document: a JSON object, a file, or a path
 * that names no file but an asset. It is valid when it holds a non-empty object; the app key is
 * its "appKey".
 */
public class ConfigManagerImpl implements ITMFConfigManager {

    private final JSONObject config;

    public ConfigManagerImpl(Context context, JSONObject config, boolean saveToNative) {
        this.config = config;
    }

    public ConfigManagerImpl(Context context, File file, boolean saveToNative) {
        this.config = parse(read(file));
    }

    public ConfigManagerImpl(Context context, String path, boolean saveToNative) {
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            this.config = parse(read(file));
        } else {
            this.config = parse(readAsset(context, path));
        }
    }

    @Override
    public boolean isValid() {
        return config != null && config.length() > 0;
    }

    @Override
    public String getAppKey() {
        return config == null ? null : config.optString("appKey", null);
    }

    @Override
    public JSONObject getAllConfig() {
        return config;
    }

    private static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAsset(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
