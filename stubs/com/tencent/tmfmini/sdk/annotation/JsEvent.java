// Stand-in of the mini-program SDK's JS event annotation (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JS event names that a plugin method answers; the method takes a RequestEvent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsEvent {
    String[] value();
}
