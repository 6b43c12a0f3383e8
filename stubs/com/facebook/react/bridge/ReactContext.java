// Stand-in for React Native's ReactContext (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Context carrying what React Native code reaches through it: native modules, JS modules, the
 * current activity and lifecycle listeners. A ThemedReactContext shares all of these with the
 * ReactApplicationContext it wraps.
 *
 * <p>Events sent to JS are kept, in order, in {@link #getEmittedEvents()} as {@link EmittedEvent}s:
 * <ul>
 *   <li>{@code getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, data)}
 *       gives {@code EmittedEvent(viewTag = -1 (NO_VIEW), name, payload = data)};</li>
 *   <li>{@code getJSModule(RCTEventEmitter.class).receiveEvent(tag, name, map)} (also what
 *       UIManagerModule's EventDispatcher calls for a dispatched Event) gives
 *       {@code EmittedEvent(tag, name, map)}.</li>
 * </ul>
 * The list is the live, synchronized list; a test may read or clear it.
 */
public class ReactContext extends ContextWrapper {
    public static final int NO_VIEW = -1;

    /** One event sent to JS. */
    public static final class EmittedEvent {
        /** React tag of the view the event is for, or NO_VIEW for a device-wide event. */
        public final int viewTag;
        public final String name;
        public final Object payload;

        public EmittedEvent(int viewTag, String name, Object payload) {
            this.viewTag = viewTag;
            this.name = name;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return "EmittedEvent{viewTag=" + viewTag + ", name=" + name + ", payload=" + payload + "}";
        }
    }

    private static final class Shared {
        final List<EmittedEvent> emittedEvents = Collections.synchronizedList(new ArrayList<>());
        final Map<String, NativeModule> nativeModules = new ConcurrentHashMap<>();
        final List<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();
        volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);
    }

    private final Shared shared;

    public ReactContext(Context base) {
        super(base);
        shared = new Shared();
    }

    /** A context on {@code base} sharing modules, events, activity and listeners with {@code sharesWith}. */
    protected ReactContext(Context base, ReactContext sharesWith) {
        super(base);
        shared = sharesWith.shared;
    }

    public List<EmittedEvent> getEmittedEvents() {
        return shared.emittedEvents;
    }

    /** An implementation of the JS module interface whose calls are recorded (see class comment). */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        Object module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("emit") && args != null && args.length == 2) {
                        shared.emittedEvents.add(new EmittedEvent(NO_VIEW, (String) args[0], args[1]));
                        return null;
                    }
                    if (name.equals("receiveEvent") && args != null && args.length == 3) {
                        shared.emittedEvents.add(new EmittedEvent((Integer) args[0], (String) args[1], args[2]));
                        return null;
                    }
                    if (name.equals("equals")) return proxy == args[0];
                    if (name.equals("hashCode")) return System.identityHashCode(proxy);
                    if (name.equals("toString")) return jsInterface.getName() + " (stand-in)";
                    throw new UnsupportedOperationException(jsInterface.getName() + "." + name);
                });
        return jsInterface.cast(module);
    }

    /** Stand-in hook for what the bridge does on load: makes {@code module} reachable by its getName(). */
    public void registerNativeModule(NativeModule module) {
        shared.nativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String moduleName) {
        return shared.nativeModules.get(moduleName);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : shared.nativeModules.values()) {
            if (moduleClass.isInstance(module)) return moduleClass.cast(module);
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return shared.currentActivity.get();
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        shared.listeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        shared.listeners.remove(listener);
    }

    /** Called by the host (ReactFragment) when its activity resumes: sets the current activity. */
    public void onHostResume(Activity activity) {
        shared.currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : shared.listeners) listener.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : shared.listeners) listener.onHostPause();
    }

    /** Called by the host when it is destroyed: clears the current activity. */
    public void onHostDestroy() {
        for (LifecycleEventListener listener : shared.listeners) listener.onHostDestroy();
        shared.currentActivity = new WeakReference<>(null);
    }

    /** Runs {@code runnable} now when called on the main thread, otherwise posts it to the main thread. */
    public void runOnUiQueueThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
