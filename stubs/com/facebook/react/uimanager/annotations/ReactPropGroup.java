// Stand-in for React Native's ReactPropGroup (the engine is not runnable on the JVM).
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a view manager setter (view, index into {@link #names()}, value) for several JS props. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactPropGroup {
    String[] names();

    /** How values are read; empty means from the setter's parameter type. */
    String customType() default "";
}
