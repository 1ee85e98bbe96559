package miniapp.internal;

import Protocol.MMiniApp.FileInfo;

import android.text.TextUtils;

public class SecurePkgChecker {

    /**
     * The package also comes encrypted: its secure url and secret key are both given.
     */
    public static boolean isSecurePkg(FileInfo fileInfo) {
        return fileInfo != null && !TextUtils.isEmpty(fileInfo.securePkgUrl) && !TextUtils.isEmpty(fileInfo.secretKey);
    }
}
