// Stand-in for React Native's DeviceEventManagerModule (the engine is not runnable on the JVM).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/** Only holds the JS module interface for device-wide events. */
public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    /** Sends an event to JS listeners; ReactContext.getJSModule records each call. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
