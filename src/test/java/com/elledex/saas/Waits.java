package com.elledex.saas;

import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactContext;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waiting, in tests, for work that other threads hand back to the main looper. */
public final class Waits {
    private Waits() {
    }

    /** Runs the main looper until {@code done}, for up to a minute; fails if it never is. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The payload of the last event {@code name} sent to JS, or null if none was. */
    public static Object emitted(ReactContext context, String name) {
        Object payload = null;
        synchronized (context.getEmittedEvents()) {
            for (ReactContext.EmittedEvent e : context.getEmittedEvents()) {
                if (name.equals(e.name)) payload = e.payload;
            }
        }
        return payload;
    }
}
