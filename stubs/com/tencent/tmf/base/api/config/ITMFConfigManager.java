// Stand-in of the TMF SDK's config manager (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api.config;

import org.json.JSONObject;

/**
 * The product's TMF configuration (a JSON document: app key, gateway hosts, ids).
 */
public interface ITMFConfigManager {

    boolean isValid();

    String getAppKey();

    JSONObject getAllConfig();
}
