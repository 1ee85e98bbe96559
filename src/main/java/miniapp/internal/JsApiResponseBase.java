package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;

/**
 * An answer to a JS call that goes through the call it answers (requestEvent).
 */
public class JsApiResponseBase extends RequestEvent {

    public RequestEvent requestEvent;
}
