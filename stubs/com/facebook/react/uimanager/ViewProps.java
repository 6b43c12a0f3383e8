// Stand-in for React Native's ViewProps (the engine is not runnable on the JVM).
package com.facebook.react.uimanager;

/** Names of style props. */
public final class ViewProps {
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String MARGIN_TOP = "marginTop";

    private ViewProps() {
    }
}
