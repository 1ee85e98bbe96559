// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts;

/**
 * Where speech is synthesized: on the vendor's servers.
 */
public enum TtsMode {
    ONLINE
}
