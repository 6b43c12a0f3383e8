/*
 * Lets JavaScript clear the photo cache. clearCache takes the photo cache directory that PathUtils
 * reports for the application instance from MyApp and passes it to FileUtils.delAllFile.
 */
package com.elledex.saas.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.MyApp;
import com.elledex.saas.utils.FileUtils;
import com.elledex.saas.utils.PathUtils;

/**
 * 处理存储缓存业务
 */
public class RNStorageHelper extends ReactContextBaseJavaModule {
    public RNStorageHelper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void clearCache(){
        FileUtils.delAllFile(PathUtils.getPhotoCache(MyApp.getInstance()));
    }

    @Override
    public String getName() {
        return "RNStorageHelper";
    }
}
