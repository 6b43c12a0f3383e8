/*
 * Holds static references to the running Application and to the React context, so code without a
 * Context can reach them. onCreate stores the instance first, registers ActivityManagers for
 * activity lifecycle callbacks and initializes Fresco. The ReactNativeHost field supplies the
 * React Native side with its bundle file and packages.
 */
package com.elledex.saas;

import android.app.Application;

import com.elledex.saas.helper.LoadBundleHelper;
import com.elledex.saas.rn.RNToolsPackage;
import com.elledex.saas.utils.ActivityManagers;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The application: keeps itself and the React context for the helpers, follows the activities
 * through ActivityManagers and hosts the React Native packages.
 */
public class MyApp extends Application implements ReactApplication {
    /**
     * getInstance() returns null until onCreate has stored this.
     */
    private static MyApp instance;
    /**
     * Stays null until setReactContext is called.
     */
    private static ReactContext reactContext;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // False keeps developer support off for this host.
            return false;
        }

        @Override
        protected String getJSBundleFile() {
            // The path LoadBundleHelper gives for the downloaded bundle decides which JS the host
            // loads.
            return LoadBundleHelper.getDownloadedBundle();
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The two packages whose modules this host exposes to the JS side.
            return Arrays.asList(new SplashScreenReactPackage(), new RNToolsPackage());
        }
    };

    public static MyApp getInstance() {
        return instance;
    }

    public static ReactContext getReactContext() {
        return reactContext;
    }

    public static void setReactContext(ReactApplicationContext context) {
        reactContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code run afterwards can call getInstance().
        instance = this;
        registerActivityLifecycleCallbacks(ActivityManagers.getInstance());
        Fresco.initialize(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
