// Stand-in for React Native's ReactInstanceManager (the engine is not runnable on the JVM).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the ReactApplicationContext. The first getCurrentReactContext() call creates it and, as React
 * Native does when the JS bundle loads, asks every package for its native modules (registered on
 * the context by getName()) and then its view managers (kept here by getName()).
 * recreateReactContextInBackground() does it again from the bundle loader it then holds (a hot
 * update sets mBundleLoader by reflection, as on a device); getLoadedScript() tells which bundle
 * the current context was made from.
 *
 * <p>Stand-in for the JS side: {@link #invoke} calls a module's @ReactMethod by module name and
 * method name, and {@link #getViewManager} returns a view manager by name.
 */
public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final Map<String, ViewManager> viewManagers = new HashMap<>();
    private final JSBundleLoader mBundleLoader;
    private ReactApplicationContext reactContext;
    private String loadedScript;

    public ReactInstanceManager(Application application, List<ReactPackage> packages, JSBundleLoader bundleLoader) {
        this.application = application;
        this.packages = packages;
        this.mBundleLoader = bundleLoader;
    }

    /** Returns the context, creating it (and every package's modules and view managers) on first call. */
    public synchronized ReactApplicationContext getCurrentReactContext() {
        if (reactContext == null) {
            loadedScript = mBundleLoader.loadScript();
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    reactContext.registerNativeModule(module);
                }
            }
            for (ReactPackage reactPackage : packages) {
                for (ViewManager viewManager : reactPackage.createViewManagers(reactContext)) {
                    viewManagers.put(viewManager.getName(), viewManager);
                }
            }
        }
        return reactContext;
    }

    /**
     * Makes a new context (and new modules) from the current bundle loader; the activity the old
     * context was showing in stays its current activity.
     */
    public synchronized void recreateReactContextInBackground() {
        ReactApplicationContext old = reactContext;
        reactContext = null;
        viewManagers.clear();
        ReactApplicationContext fresh = getCurrentReactContext();
        if (old != null && old.getCurrentActivity() != null) {
            fresh.onHostResume(old.getCurrentActivity());
        }
    }

    /** Stand-in only: the bundle source (file path or asset URL) the current context was made from. */
    public synchronized String getLoadedScript() {
        getCurrentReactContext();
        return loadedScript;
    }

    /** The view manager whose getName() is {@code name}, or null. */
    public ViewManager getViewManager(String name) {
        getCurrentReactContext();
        return viewManagers.get(name);
    }

    /**
     * Calls, on the calling thread, the @ReactMethod {@code methodName} taking {@code args.length}
     * arguments of the module whose getName() is {@code moduleName}, and returns its result. Numbers
     * are converted to the parameter's number type, as the bridge does with JS numbers; exceptions
     * thrown by the method are rethrown unwrapped (checked ones wrapped in a RuntimeException).
     */
    public Object invoke(String moduleName, String methodName, Object... args) {
        NativeModule module = getCurrentReactContext().getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        for (Class<?> type = module.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)
                        || method.getParameterCount() != args.length) {
                    continue;
                }
                Class<?>[] parameterTypes = method.getParameterTypes();
                Object[] converted = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    converted[i] = toParameterType(args[i], parameterTypes[i]);
                }
                method.setAccessible(true);
                try {
                    return method.invoke(module, converted);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName
                + " taking " + args.length + " argument(s)");
    }

    private static Object toParameterType(Object value, Class<?> type) {
        if (!(value instanceof Number)) return value;
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        if (type == long.class || type == Long.class) return number.longValue();
        return value;
    }
}
