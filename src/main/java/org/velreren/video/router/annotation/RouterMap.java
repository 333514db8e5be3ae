package org.velreren.video.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Puts an activity in the router's tables: value holds its route URLs ("iqiyi://router/..."),
 * registry the registry keys ("bizId_subId") that open it. The tables themselves are
 * GlobalRouterAutoRegister, which lists every annotated activity.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterMap {
    String[] value() default {};

    String[] registry() default {};
}
