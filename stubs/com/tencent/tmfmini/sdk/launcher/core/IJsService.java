// Stand-in of the mini-program SDK's JS service (outside code not served by Maven): the page side that JS API answers go to.
package com.tencent.tmfmini.sdk.launcher.core;

public interface IJsService {

    /**
     * Hands the answer of the JS call callbackId back to the page.
     */
    void evaluateCallbackJs(int callbackId, String result);
}
