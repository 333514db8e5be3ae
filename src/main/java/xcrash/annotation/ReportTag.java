/*
 * A class annotation kept at runtime that carries name and requestUrl strings, plus an isEncode
 * flag that defaults to true.
 */
package xcrash.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ReportTag {

    String name() default "";

    String requestUrl() default "";

    boolean isEncode() default true;
}
