// Stand-in for React Native's ReactNativeHost (the engine is not runnable on the JVM).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSBundleLoader;

import java.util.List;

/**
 * Holds the app's one ReactInstanceManager, built on first use from getPackages() and
 * the bundle getJSBundleFile() names (the apk's asset when null). Apps subclass it
 * (usually anonymously, inside their Application) and list their packages.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            String bundleFile = getJSBundleFile();
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), bundleFile != null
                    ? JSBundleLoader.createFileLoader(bundleFile)
                    : JSBundleLoader.createAssetLoader(application, "assets://" + getBundleAssetName(), true));
        }
        return reactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    /** A bundle file to run instead of the apk's asset; null for the asset. */
    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    protected abstract List<ReactPackage> getPackages();
}
