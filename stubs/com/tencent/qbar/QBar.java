// Stand-in of the QR decoder (native, not served by Maven): a plain decoder that reads the code it is given.
package com.tencent.qbar;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no image decoder here. A "code image" given to the stand-in is a text file holding the
 * code itself: decodeFile answers with its text as one QR_CODE result. Anything else (a picture, a
 * bitmap) holds no code it can read.
 */
public class QBar {

    private static final int MAX_CODE_BYTES = 4096;

    public List<QBarResult> decodeFile(String path) {
        List<QBarResult> results = new ArrayList<>();
        String code = readText(path);
        if (code != null && !code.isEmpty()) {
            QBarResult result = new QBarResult();
            result.typeName = "QR_CODE";
            result.data = code;
            result.charset = "UTF-8";
            result.points = new float[8];
            results.add(result);
        }
        return results;
    }

    public List<QBarResult> decodeBitmap(Bitmap bitmap) {
        return new ArrayList<>();
    }

    private static String readText(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || file.length() > MAX_CODE_BYTES) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            for (byte b : bytes) {
                if (b == 0) {
                    return null;
                }
            }
            return new String(bytes, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * One code found: its kind, text, charset and the four corners (x0, y0, ... x3, y3).
     */
    public static class QBarResult {
        public String typeName;
        public String data;
        public String charset;
        public float[] points;
    }
}
