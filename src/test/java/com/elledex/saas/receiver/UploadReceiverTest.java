/*
 * Checks that upload progress broadcasts reach React Native as uploadProgress events. A broadcast
 * part way through is reported after a short delay. The final broadcast, where current equals
 * total, is reported at once. Both sizes reach JS as strings.
 */
package com.elledex.saas.receiver;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadReceiverTest {

    /**
     * Copies the uploadProgress payloads in the order they were emitted. The list is read while
     * holding its own lock, since events can be added to it from other threads during the read.
     */
    private static List<ReadableMap> progress(ReactContext context) {
        List<ReadableMap> events = new ArrayList<>();
        synchronized (context.getEmittedEvents()) {
            for (ReactContext.EmittedEvent e : context.getEmittedEvents()) {
                if (e.name.equals("uploadProgress")) events.add((ReadableMap) e.payload);
            }
        }
        return events;
    }

    /**
     * Both sizes are put as long extras; the receiver is expected to pass them on as strings.
     */
    private static Intent broadcast(long currentSize, long totalSize) {
        return new Intent(UploadReceiver.ACTION).putExtra("currentSize", currentSize).putExtra("totalSize", totalSize);
    }

    @Test
    public void progressBroadcastsBecomeRnEventsWhileTheUploadRunsAndAtItsEnd() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext context = MyApp.getReactContext();

        // Midway: the timer reports the latest sizes shortly after.
        activity.sendBroadcast(broadcast(1024, 4096));
        ShadowLooper.idleMainLooper();
        // The midway event is sent later by a timer, so the test polls until at least one progress
        // event exists.
        waitFor(() -> !progress(context).isEmpty());
        ReadableMap midway = progress(context).get(0);
        assertEquals("1024", midway.getString("currentSize"));
        assertEquals("4096", midway.getString("totalSize"));

        // Done: the last event goes out at once.
        activity.sendBroadcast(broadcast(4096, 4096));
        // Only the looper is idled here, with no polling: 4096 of 4096 is the finished case, which
        // must be emitted without waiting for the timer.
        ShadowLooper.idleMainLooper();
        List<ReadableMap> events = progress(context);
        ReadableMap done = events.get(events.size() - 1);
        assertEquals("4096", done.getString("currentSize"));
        assertEquals("4096", done.getString("totalSize"));
    }
}
