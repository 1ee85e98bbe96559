/*
 * Builds HTTP header maps; each call returns a new HashMap. One map is signed with a fresh nonce
 * and timestamp, and the other carries the current user's token.
 */
package com.evterio.base.utils;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HeaderUtils {


    public static Map<String, String> buildSignHeader() {
        Map<String, String> signHeader = new HashMap<String, String>();
        String nonce = UUID.randomUUID().toString();
        String appKey = "YOUR_APP_KEY";
        long timestamp = System.currentTimeMillis();

        // The value signed is nonce, then app key, then millisecond timestamp, in that order. The
        // nonce and timestamp go in their own headers, but the app key does not.
        String beforeSign  = nonce+appKey+timestamp;
        String sign = MD5.Md5(beforeSign);
        signHeader.put("Content-Type", "application/json");
        signHeader.put("YS-Signature", sign);
        signHeader.put("YS-Nonce", nonce);
        signHeader.put("YS-Timestamp", String.valueOf(timestamp));

        return signHeader;
    }


    public static Map<String, String> buildTokenHeader() {
        Map<String, String> authentication = new HashMap<>();
        // The token is taken from the IUserData service and put in as returned, with no prefix.
        String token = IService.getService(IUserData.class).getToken();
        authentication.put("Authentication", token);
        return authentication;
    }



}
