/*
 * Bridges JavaScript to the Umeng analytics SDK under the module name RNAnalytic. initWithAppkey
 * initialises Umeng with the given key and channel, and submitPolicy delegates to ThirdInitHelper.
 * The page and event methods each wrap a single MobclickAgent call in a one-item Observable passed
 * through RxSchedulerUtils.Obs_io_main. Umeng expects onPageStart and onPageEnd in matching pairs
 * for the same page name, so beginLogPageView and endLogPageView should be called that way.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.elledex.saas.MyApp;
import com.elledex.saas.helper.ThirdInitHelper;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class RnAnalyticHelper extends ReactContextBaseJavaModule {
    public RnAnalyticHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void initWithAppkey(String appKey, String channel) {
        try {
            UMConfigure.init(MyApp.getInstance(), appKey, channel, 1, "");
        } catch (IllegalViewOperationException e) {
        }
    }

    @ReactMethod
    public void submitPolicy() {
        try {
            ThirdInitHelper.getInstance().initWithSubmit();
        } catch (IllegalViewOperationException e) {
        }
    }

    @ReactMethod
    public void beginLogPageView(String pageName) {
        // The emitted Boolean is ignored, because the Observable only serves to schedule the
        // single analytics call.
        Observable.just(true)
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Throwable {
                        MobclickAgent.onPageStart(pageName);
                    }
                });

    }

    @ReactMethod
    public void endLogPageView(String pageName) {
        Observable.just(true)
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Throwable {
                        MobclickAgent.onPageEnd(pageName);
                    }
                });
    }

    @ReactMethod
    public void event(String eventId) {
        Observable.just(true)
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Throwable {
                        MobclickAgent.onEvent(MyApp.getInstance(), eventId);
                    }
                });
    }

    @ReactMethod
    public void eventDetail(String eventId, final String key, final String value) {
        Observable.just(true)
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Throwable {
                        // A single key and value become a one-entry map, e.g. key "source" and
                        // value "home" give {source=home}.
                        Map<String, Object> map = new HashMap<>();
                        map.put(key, value);
                        MobclickAgent.onEventObject(MyApp.getInstance(), eventId, map);
                    }
                });
    }

    @ReactMethod
    public void eventParam(String eventId, final ReadableMap param) {
        Observable.just(true)
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Throwable {
                        // The cast relies on React Native passing map arguments as
                        // ReadableNativeMap, and toHashMap converts the values, including nested
                        // ones, into plain Java types for Umeng.
                        HashMap<String, Object> map = ((ReadableNativeMap) param).toHashMap();
                        MobclickAgent.onEventObject(MyApp.getInstance(), eventId, map);
                    }
                });
    }

    @Override
    public String getName() {
        return "RNAnalytic";
    }
}
