// Stand-in of the mini-program SDK's JS plugin annotation (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose @JsEvent methods answer JS API calls. A secondary plugin answers its events
 * in place of the SDK's own plugin for them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsPlugin {
    boolean secondary() default false;
}
