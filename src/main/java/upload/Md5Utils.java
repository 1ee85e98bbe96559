/*
 * Computes MD5 digests as lowercase hex strings, either by streaming a file or from an in-memory
 * byte array. It returns an empty string instead of throwing when hashing fails and, for arrays,
 * when there is no data.
 */
package upload;

import com.tencent.tmf.android.upload.impl.log.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Hex MD5 of a file's contents, or "" on error.
     */
    public static String md5OfFile(File file) {
        BufferedInputStream bis = null;
        String retStr = "";
        try {
            bis = new BufferedInputStream(new FileInputStream(file));

            byte[] buffer = new byte[1024];
            StringBuilder sb = new StringBuilder();

            // 计算文件md5
            MessageDigest md = MessageDigest.getInstance("MD5");
            int length;
            // Reads in 1 KB blocks, so a large file is never held in memory as a whole.
            while ((length = bis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }

            byte[] b = md.digest();

            for (int i = 0; i < b.length; i++) {
                // Masking with 0xFF turns a signed byte into 0–255. Values below 16 give one hex
                // digit and get a leading zero, e.g. 0x0A becomes "0a", so 16 bytes always give 32
                // characters.
                String s = Integer.toHexString(b[i] & 0xFF);
                if (s.length() == 1) {
                    sb.append("0");
                }
                sb.append(s);
            }
            retStr = sb.toString();
        } catch (Throwable e) {
            L.warn("FileUtil getFileMD5(): " + e, e);
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retStr;
    }

    public static String md5OfBytes(byte[] data) {
        // Null or empty input returns "" rather than the digest of zero bytes.
        if (data == null || data.length <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] byteData = md.digest();
            for (int i = 0; i < byteData.length; i++) {
                // Uses the same two-digit hex encoding as md5OfFile.
                String s = Integer.toHexString(byteData[i] & 0xFF);
                if (s.length() == 1) {
                    sb.append("0");
                }
                sb.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return sb.toString();
    }
}
