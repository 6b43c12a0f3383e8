// Stand-in for React Native's ReactNativeHost (the engine is not runnable on the JVM).
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Holds the app's one ReactInstanceManager, built on first use from getPackages(). Apps subclass it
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
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
