package com.elledex.saas.rn;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.elledex.saas.MyApp;

import java.util.Map;

/**
 * Emits native events to JS: the printers' scan results and the shop page's data.
 */
public class RnEventHelper {

    /**
     * Sends the map as the "RnEvent" device event; its fields (e.g. scan_status) tell JS what it is.
     */
    public static void sendEvent(WritableMap map) {
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("RnEvent", map);
    }

    /**
     * Data a shop page posts with type 0 goes to JS as "synchronizePush", as a JSON string.
     */
    public static void handleH5Data(Map data) {
        EventEmitter.synchronizePush(data);
    }
}
