/*
 * Sends named events from native code to the React Native JavaScript side through the
 * RCTDeviceEventEmitter of the React context stored in MyApp. Each static method emits one event
 * name with one payload. Numbers, booleans and strings go as they are, lists, maps and entities
 * are first turned into JSON strings by GsonUtils, and two payloads are built as WritableMap. All
 * methods rely on MyApp already holding a context, which RNToolsPackage stores when React asks it
 * for native modules.
 */
package com.elledex.saas.rn;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.elledex.saas.MyApp;
import com.elledex.saas.entity.IdentifyResultEntity;
import com.elledex.saas.entity.UserInfo;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.utils.GsonUtils;

import java.util.List;
import java.util.Map;

public class EventEmitter {
    private static final String TAG = "EventEmitter";

    public static void showLoading(int data) {
        // Before a context has been stored there is nothing to emit to, so the event is dropped
        // with a log line.
        if (MyApp.getReactContext() == null) {
            Log.e(TAG, "ReactContext is null");
            return;
        }
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("loadingNotification", data);
    }

    public static void loginSuc(UserInfo data) {
        // The bridge carries maps, not beans: the user goes as {token_key, token_value}.
        WritableMap map = Arguments.createMap();
        map.putString("token_key", data.getToken_key());
        map.putString("token_value", data.getToken_value());
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("synchronizeTokenUserData", map);
    }

    public static void photoResult(List<PhotoItem> list){
        // The list is sent as a JSON string, not as a bridge array, so the JavaScript listener has
        // to parse it before use.
        String data= GsonUtils.objToJson(list);
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("synchronizePhoto", data);
    }

    public static void uploadPicResult(List<PhotoItem> list){
        String data= GsonUtils.objToJson(list);
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("synchronizeUpload", data);
    }

    /**
     * The raw map is serialised to JSON and sent under the same name as the method.
     */
    public static void synchronizePush(Map data){
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("synchronizePush", GsonUtils.objToJson(data));
    }

    public static void pushIM(WritableMap data){
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("pushIM", data);
    }

    /**
     * Only the single result item is serialised, not the whole result entity.
     */
    public static void toIdentifyDetail(IdentifyResultEntity.IdentifyResultItem data){
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("toIdentifyDetail", GsonUtils.objToJson(data));
    }

    /**
     * This event carries the string "true", while goBack below emits a boolean true, so each
     * listener must expect its own type.
     */
    public static void initAndroid(){
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("initAndroid", "true");
    }
    public static void goBack(){
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("goBack", true);
    }
    public static void onImageResult(String url){
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onImageResult", url);
    }
    public static void refreshUnRead(int count){
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("refreshUnRead", count);
    }
    public static void refreshServiceUnRead(int count){
        // Unlike refreshUnRead, the count is wrapped in a map under a different event name, e.g. 3
        // arrives in JavaScript as {count: 3}.
        WritableMap map= Arguments.createMap();
        map.putInt("count",count);
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("QYUnreadMessageCountUpdate", map);
    }
    public static void loadUrl(String url){
        MyApp.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("loadUrl",url);
    }
}
