/*
 * Reads a packaged asset fully into memory and decodes it as UTF-8, with null inputs and read
 * failures both giving "".
 */
package miniapp.internal;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {

    /**
     * The asset's text (UTF-8), or "" when it cannot be read.
     */
    public static String readAsset(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        // Try-with-resources closes the asset stream on success and on an IOException alike.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after all chunks are joined, so a UTF-8 character split across
            // two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
