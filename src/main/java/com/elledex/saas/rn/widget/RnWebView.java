/*
 * Exposes XiaoEView to React Native as a native UI component: it builds each view with a
 * page-to-native bridge object and a URL interceptor, applies the "url" and "tokenEntity" props,
 * runs numbered commands sent from JS, and declares the bubbling events the view emits. Page
 * messages arrive as JSON; type 0 is handed to EventEmitter.synchronizePush and any other type is
 * forwarded to JS as an "htmlMessage" event. getCommandsMap and receiveCommand must stay in step,
 * because receiveCommand parses the command id string back into the integer registered there. The
 * most recently created view is kept in a field that canGoBack and goBack delegate to.
 */
package com.elledex.saas.rn.widget;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.elledex.saas.base.Constant;
import com.elledex.saas.inter.JsInterface;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;

import java.util.HashMap;
import java.util.Map;

public class RnWebView extends SimpleViewManager<XiaoEView> {

    /**
     * Each name maps to the integer id that receiveCommand compares against; changing one side
     * without the other breaks that command.
     */
    public final String COMMAND_GO_BACK_NAME = "goBack";
    public final int COMMAND_GO_BACK = 1;
    public final String COMMAND_JS_METHOD_NAME = "loadJsMethod";
    public final int COMMAND_JS_METHOD = 2;
    public final String COMMAND_JS_METHOD_STR = "loadJsMethodStr";
    public final int COMMAND_JS_STR = 3;
    public final String COMMAND_DESTROY_NAME = "destroy";
    public final int COMMAND_DESTROY = 4;
    /**
     * Used by receiveCommand to emit the "goBack" event to JS.
     */
    ReactApplicationContext mCallerContext;
    public RnWebView(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }
    @Override
    public Map getCommandsMap() {
        return MapBuilder.<String, Integer>builder()
                .put(COMMAND_GO_BACK_NAME, COMMAND_GO_BACK)
                .put(COMMAND_JS_METHOD_NAME, COMMAND_JS_METHOD)
                .put(COMMAND_JS_METHOD_STR, COMMAND_JS_STR)
                .put(COMMAND_DESTROY_NAME, COMMAND_DESTROY)
                .build();
    }

    @Override
    public String getName() {
        // REACT_CLASS is the component name the JS side must use for this view.
        return REACT_CLASS;
    }

    @Override
    protected XiaoEView createViewInstance(ThemedReactContext reactContext) {
        // The callbacks are created inside the constructor call, before the view reference exists,
        // so this one-element array lets them reach the finished view later.
        XiaoEView[] view = new XiaoEView[1];
        // Also stored in the shared xiaoEView field, so each new instance replaces the one
        // canGoBack and goBack act on.
        xiaoEView = view[0] = new XiaoEView(reactContext, new JsInterface() {
            @JavascriptInterface
            @Override
            public String htmlMessage(String data) {
                LogUtil.e("H5网页发送至原生的数据");
                LogUtil.e(data);
                // JSON numbers come back as Double in this untyped map, hence the double cast; for
                // example {"type":0,"data":{...}} gives 0.0 and takes the push branch.
                HashMap map = GsonUtils.jsonToObj(data, HashMap.class);
                if ((double) map.get("type") == 0) {
                    EventEmitter.synchronizePush((Map) map.get("data"));
                }else {

                    // For any other type the whole raw JSON string, not just its "data" part, is
                    // sent as the event's "data" field.
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("data", data);
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view[0].getId(), "htmlMessage", writableMap);
                }
                return "";
            }
        }, new UrlInterceptListener() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // end stops before the query so only the last path segment is taken; for
                        // example ".../course/column/p_1?x=1" yields "p_1".
                        int end = url.length();
                        if (url.lastIndexOf("?") != -1) {
                            end = url.lastIndexOf("?");
                        }
                        // Column links are rewritten to the content index page keyed by cid, and
                        // true tells the web view not to load the original URL.
                        if (url.contains("course/column")) {

                            String cid = url.substring(url.lastIndexOf("/") + 1, end);
                            view[0].loadUrl(Constant.getHtmlHost() + "/pages/content/index?cid=" + cid);
                            return true;
                        } else if (url.contains("course/video") || url.contains("course/text") || url.contains("course/audio")) {
                            String id = url.substring(url.lastIndexOf("/") + 1, end);
                            view[0].loadUrl(Constant.getHtmlHost() + "/pages/content/content?resource_id=" + id);
                            return true;
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // false means the web view loads the URL itself.
                    return false;
                }
                return false;
            }
        });

        return xiaoEView;
    }
    XiaoEView xiaoEView;

    /**
     * Delegates to the last created view; the field is null until createViewInstance has run.
     */
    public boolean canGoBack() {
        return xiaoEView.canGoBack();
    }
    public boolean goBack() {
        return  xiaoEView.goBack();
    }
    public final static String REACT_CLASS = "XiaoEView";

    @ReactProp(name = "url")
    public void setLoadUrl(XiaoEView xiaoEView, String url) {
        // Only stores the URL; XiaoEView loads it when its web core is first built.
        xiaoEView.setLoadUrl(url);
    }

    @ReactProp(name = "tokenEntity")
    public void setTokenEntity(XiaoEView xiaoEView, ReadableMap value) {
        ReadableNativeMap readableNativeMap = (ReadableNativeMap) value;
        if (readableNativeMap == null) {
            return;
        }
        HashMap<String, Object> map = readableNativeMap.toHashMap();
        // Both keys must be present; values are turned into strings with toString, so numbers are
        // accepted as well.
        if (map.get("tokenKey") != null && map.get("tokenValue") != null) {
            xiaoEView.setTokenEntity(map.get("tokenKey").toString(),
                    map.get("tokenValue").toString());
        }
    }

    @Override
    public void receiveCommand(final XiaoEView root, String commandId, ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // Non-numeric command ids make parseInt throw NumberFormatException.
        int command = Integer.parseInt(commandId);

        // With no page history left, a "goBack" event is sent to JS instead of navigating.
        if(command == COMMAND_GO_BACK){
            if (root.canGoBack()) {
                root.goBack();
            }else {
                WritableMap writableMap = Arguments.createMap();
                mCallerContext.getJSModule(RCTEventEmitter.class).receiveEvent(root.getId(), "goBack", writableMap);
            }
        }else if(command == COMMAND_JS_METHOD){
            // The whole first-argument map, methodName included, is serialized to JSON and passed
            // as the call's argument.
            HashMap<String, Object> map = ((ReadableNativeMap) args.getMap(0)).toHashMap();
            root.loadJsMethod((String) map.get("methodName"), GsonUtils.objToJson(map), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // The callback only logs the page's return value.
                    LogUtil.e("原生调用html方法回调");
                    LogUtil.e(value);
                }
            });
        }else if(command == COMMAND_JS_STR){
            // Here only the "data" string is passed, without JSON wrapping.
            HashMap<String, Object> map = ((ReadableNativeMap) args.getMap(0)).toHashMap();
            root.loadJsMethod((String) map.get("methodName"),(String) map.get("data"), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtil.e("原生调用html方法回调");
                    LogUtil.e(value);
                }
            });
        }else if(command == COMMAND_DESTROY){
            root.onDestroy();
        }

    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Each event name passed to receiveEvent by either class must appear here, bound to a
        // bubbled prop of the same name, or JS never receives it.
        return MapBuilder.builder()
                .put("onLogOut", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLogOut")))
                .put("onTitleChangeAction", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onTitleChangeAction")))
                .put("onUrlChangeAction", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onUrlChangeAction")))
                .put("goBack", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "goBack")))
                .put("showLoad", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "showLoad")))
                .put("htmlMessage", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "htmlMessage")))
                .put("pageStart", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "pageStart")))
                .put("pageFinish", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "pageFinish")))
                .build();
    }
}
