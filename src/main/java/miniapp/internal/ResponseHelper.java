/*
 * Reads the IV from the head of the source file, then streams the remaining bytes through the
 * cipher into the destination file, which is created or overwritten.
 */
package miniapp.internal;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an encrypted package file: AES/CBC with PKCS5 padding, the key being the first 16
 * bytes of SHA-256(secKey + vKey) and the IV the first 16 bytes of the file.
 */
public class ResponseHelper {

    public static void decrypt(String secKey, String vKey, String srcPath, String dstPath) throws IOException, GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((secKey + vKey).getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        // Only the first half of the 32-byte digest is kept, which makes a 128-bit AES key.
        System.arraycopy(digest, 0, key, 0, 16);
        try (InputStream in = new FileInputStream(srcPath)) {
            byte[] iv = new byte[16];
            int read = 0;
            // One read may return fewer than 16 bytes, so it repeats until the IV is full; the
            // cipher stream then starts at byte 16 of the file.
            while (read < 16) {
                int n = in.read(iv, read, 16 - read);
                if (n < 0) {
                    // Thrown before the destination is opened, so a source under 16 bytes writes
                    // nothing.
                    throw new IOException("package too short");
                }
                read += n;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            try (InputStream plain = new CipherInputStream(in, cipher); OutputStream out = new FileOutputStream(dstPath)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until the decrypted stream reports its end.
                while ((n = plain.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
