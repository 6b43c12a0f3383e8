/*
 * Exposes a web view to React Native as the native component XiaoEView, with props for the start
 * URL, a login token and whether course links open a new window. Pages talk back through a
 * JavaScript bridge whose messages go either to RnEventHelper or out as per-view "htmlMessage"
 * events, and a URL interceptor rewrites course links to in-app content pages. JavaScript drives
 * the view with numbered commands for back navigation, calling page functions and destroying the
 * web content. The manager keeps the most recently created view and the new-window flag in fields
 * shared by all its views.
 */
package com.elledex.saas.rn.widget;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.elledex.saas.inter.JsInterface;
import com.elledex.saas.MyApp;
import com.elledex.saas.config.AppConfig;
import com.elledex.saas.rn.RnEventHelper;
import com.elledex.saas.rn.widget.webview.XiaoEView;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances of this manager register, build and command every XiaoEView on the React side, so its
 * fields hold state shared by all those views.
 */
public class RnWebViewManager extends SimpleViewManager<XiaoEView> {


    /**
     * React Native looks up the native component by this name, returned from getName, so the
     * JavaScript side must use the same string.
     */
    public static final String REACT_CLASS = "XiaoEView";
    public final String COMMAND_GO_BACK_NAME = "goBack";
    /**
     * These numbers are what getCommandsMap hands to JavaScript, and receiveCommand parses the
     * incoming id back to them, so each pair must stay in step.
     */
    public final int COMMAND_GO_BACK = 1;
    public final String COMMAND_JS_METHOD_NAME = "loadJsMethod";
    public final int COMMAND_JS_METHOD = 2;
    public final String COMMAND_JS_METHOD_STR = "loadJsMethodStr";
    public final int COMMAND_JS_STR = 3;
    public final String COMMAND_DESTROY_NAME = "destroy";
    public final int COMMAND_DESTROY = 4;
    /**
     * Read by the URL interceptor of every view this manager creates: when true, course links are
     * sent to JavaScript instead of loaded in place.
     */
    public boolean needOpenNewWindow = false;
    XiaoEView xiaoEView;
    ReactApplicationContext mCallerContext;

    public RnWebViewManager(ReactApplicationContext reactContext) {
        this.mCallerContext = reactContext;
    }

    /**
     * Sends the URL through the global device event emitter, not as an event tied to one view, so
     * any listener for "onOpenNewWindow" receives it.
     */
    private void onOpenNewWindow(String url) {
        MyApp.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onOpenNewWindow", url);
    }

    public boolean canGoBack() {
        return xiaoEView.canGoBack();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Nullable
    @Override
    public Map getCommandsMap() {

        return MapBuilder.builder()
                .put(COMMAND_GO_BACK_NAME, COMMAND_GO_BACK)
                .put(COMMAND_JS_METHOD_NAME, COMMAND_JS_METHOD)
                .put(COMMAND_JS_METHOD_STR, COMMAND_JS_STR)
                .put(COMMAND_DESTROY_NAME, COMMAND_DESTROY)
                .build();
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Each bubbling event's name matches its registration name, so JavaScript handlers are
        // props with the same names as the events sent through receiveEvent.
        return MapBuilder.builder()
                .put(
                        "onLogOut",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onLogOut")))
                .put(
                        "onTitleChangeAction",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onTitleChangeAction")))
                .put("onUrlChangeAction", MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onUrlChangeAction")))
                .put("goBack", MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "goBack")))
                .put("showLoad", MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "showLoad")))
                .put("htmlMessage", MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "htmlMessage")))
                .put("pageStart", MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "pageStart")))
                .put("pageFinish", MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "pageFinish")))
                .build();
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registered as a direct (non-bubbling) event, while the actual emission in
        // onOpenNewWindow goes through the device event emitter.
        return MapBuilder.builder()
                .put("onOpenNewWindow",
                        MapBuilder.of(
                                "registrationName", "onOpenNewWindow"))
                .build();
    }

    public boolean goBack() {
        return xiaoEView.handleBack();
    }

    @ReactProp(name = "needOpenNewWindow")
    public void setNeedOpenNewWindow(XiaoEView view, boolean needOpenNewWindow) {
        this.needOpenNewWindow = needOpenNewWindow;
    }

    @ReactProp(name = "url")
    public void setLoadUrl(XiaoEView view, String url) {
        view.setLoadUrl(url);
    }

    @ReactProp(name = "tokenEntity")
    public void setTokenEntity(XiaoEView view, ReadableMap map) {
        // A null map, or one lacking either tokenKey or tokenValue, leaves the view's token
        // unchanged. Both values are converted with toString before syncing.
        if (map == null) {
            return;
        }
        HashMap<String, Object> publicMap = ((ReadableNativeMap) map).toHashMap();
        if (publicMap.get("tokenKey") == null || publicMap.get("tokenValue") == null) {
            return;
        }
        view.syncToken(publicMap.get("tokenKey").toString(), publicMap.get("tokenValue").toString());
    }

    @NonNull
    @Override
    protected XiaoEView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // A one-element array lets the anonymous callbacks below reach the view being constructed,
        // since a local captured by an inner class must be effectively final.
        XiaoEView[] view = new XiaoEView[1];
        xiaoEView = view[0] = new XiaoEView(reactContext, new JsInterface() {
            @JavascriptInterface
            public String htmlMessage(String data) {
                LogUtil.d("H5网页发送至原生的数据");
                LogUtil.d(data);
                // Gson turns JSON numbers in an untyped map into Double, which is why type is
                // compared as a double.
                HashMap<String, Object> map = GsonUtils.jsonToObj(data, HashMap.class);
                // Type 0 hands the inner data map to RnEventHelper. Any other type forwards the
                // raw JSON string, unparsed, to JavaScript as an htmlMessage event on this view's
                // id.
                if ((double) map.get("type") == 0) {
                    RnEventHelper.handleH5Data((Map) map.get("data"));
                } else {
                    WritableMap pMap = Arguments.createMap();
                    pMap.putString("data", data);
                    reactContext.getJSModule(RCTEventEmitter.class)
                            .receiveEvent(view[0].getId(), "htmlMessage", pMap);
                }
                // The page always receives an empty string as the call's return value.
                return "";
            }

        }, new UrlInterceptListener() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                if (!TextUtils.isEmpty(url)) {
                    // The id is the segment after the last slash, up to the last "?" or the end.
                    // Example: ".../course/video/v_42?from=a" gives id "v_42" and loads base +
                    // "/pages/content/content?resource_id=v_42". If "?" comes before the last
                    // slash, substring throws and the URL is left to the web view.
                    try {
                        int index = url.length();
                        if (url.lastIndexOf("?") != -1) {
                            index = url.lastIndexOf("?");
                        }
                        // Column links map to the content index page by cid. Returning true tells
                        // the web view the load was handled here.
                        if (url.contains("course/column")) {
                            String id = url.substring(url.lastIndexOf("/") + 1, index);
                            if (needOpenNewWindow) {
                                onOpenNewWindow(AppConfig.getBaseUrl()+"/pages/content/index?cid="+id);
                            } else {
                                view[0].loadUrl(AppConfig.getBaseUrl()+"/pages/content/index?cid="+id);
                            }
                            return true;
                        } else if (url.contains("course/video") || url.contains("course/text") || url.contains("course/audio")) {
                            String id = url.substring(url.lastIndexOf("/") + 1, index);
                            if (needOpenNewWindow) {
                                onOpenNewWindow(AppConfig.getBaseUrl()+"/pages/content/content?resource_id="+id);
                            } else {
                                view[0].loadUrl(AppConfig.getBaseUrl()+"/pages/content/content?resource_id="+id);
                            }
                            return true;
                        } else {
                            // Any URL not matching a course pattern, or an empty one, returns
                            // false so the web view loads it normally.
                            return false;
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });
        return xiaoEView;
    }

    @Override
    public void receiveCommand(@NonNull XiaoEView root, String commandId, @Nullable ReadableArray args) {
        // The id arrives as a string and must parse as one of the integers from getCommandsMap.
        // Ids that parse but match no case are ignored.
        super.receiveCommand(root, commandId, args);
        switch (Integer.parseInt(commandId)) {
            case COMMAND_GO_BACK:
                // Back first navigates inside the page history. Only when there is none does it
                // emit "goBack" so JavaScript can leave the screen itself.
                if (root.canGoBack()) {
                    root.handleBack();
                } else {
                    WritableMap map = Arguments.createMap();
                    mCallerContext.getJSModule(RCTEventEmitter.class).receiveEvent(root.getId(), "goBack", map);
                }
                break;
            case COMMAND_JS_METHOD:
                // The whole first argument map, methodName included, is serialized to JSON and
                // passed as the single argument to the page function named by methodName.
                HashMap<String, Object> map = ((ReadableNativeMap) args.getMap(0)).toHashMap();
                root.callJsMethod((String) map.get("methodName"), GsonUtils.objToJson(map), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The page function's return value is only logged and is not sent back to
                        // JavaScript.
                        LogUtil.d("原生调用html方法回调");
                        LogUtil.d(value);
                    }
                });
                break;
            case COMMAND_DESTROY:
                root.destroyWeb();
                break;
            case COMMAND_JS_STR:
                // Unlike loadJsMethod, only the "data" entry is passed, as an already-formed
                // string, without JSON serialization of the map.
                HashMap<String, Object> strMap = ((ReadableNativeMap) args.getMap(0)).toHashMap();
                root.callJsMethod((String) strMap.get("methodName"), (String) strMap.get("data"), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.d("原生调用html方法回调");
                        LogUtil.d(value);
                    }
                });

                break;
        }
    }
}
