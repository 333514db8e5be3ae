/*
 * Parameter annotation giving a method parameter a string name, kept at run time for reflection to
 * read.
 */
package app.passport.proxy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamName {
    public String value();
}
