// Stand-in of the MSA OAID SDK (not served by Maven): only the members this project calls.
package com.bun.miitmdid.interfaces;

import java.util.List;

/**
 * Result of the OAID permission request.
 */
public interface IPermissionCallbackListener {

    void onGranted(String[] grPermission);

    void onDenied(List<String> dPermissions);

    void onAskAgain(List<String> asPermissions);
}
