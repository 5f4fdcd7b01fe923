/*
 * Runtime-retained field annotation carrying a port name and a hasDefault flag; both filters below
 * mark their configurable fields with it.
 */
package android.filterfw.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GenerateFieldPort {

    String name() default "";
    boolean hasDefault() default false;

}
