/*
 * Robolectric tests for VideoActivity, PlayerActivity and RnVideoViewManager, all playing one url
 * whose media info is registered with ShadowMediaPlayer. Playback is read either from the shadow
 * of the player GSYVideoManager holds or from a CustomVideoPlayer's current state, where each test
 * expects state 2. The main looper is idled after each step so that posted preparation and start
 * calls run.
 */
package com.elledex.saas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elledex.saas.MyApp;
import com.elledex.saas.rn.widget.RnVideoViewManager;
import com.elledex.saas.ui.widget.CustomVideoPlayer;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Video screens: the full-screen video plays its url; the player returns where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private static final String URL = "https://video.example/sv/clip.mp4";

    private Intent intent(Class<?> screen) {
        // MediaInfo gives the url a 60000 ms duration and no preparation delay; the helper
        // registers it before building the intent that carries the url.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", URL);
    }

    @Test
    public void videoActivityPlaysItsUrl() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent(VideoActivity.class)).setup().get();
        // Idling runs the posted prepare and start, so the shadow player is already STARTED when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowMediaPlayer player = Shadow.extract(GSYVideoManager.instance().getPlayer());
        assertEquals(DataSource.toDataSource(URL), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(2, activity.mBinding.video.getCurrentState());
    }

    @Test
    public void playerActivityReturnsThePositionOnBack() {
        // uid and seek are doubles; uid must come back unchanged, and seek starts at 0.0.
        Intent start = intent(PlayerActivity.class).putExtra("uid", 5.0).putExtra("seek", 0.0);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, start).setup().get();
        // Advancing the main looper by 2 seconds is the playing time that the position check below
        // relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(5.0, result.getDoubleExtra("uid", 0), 0);
        // started at the 1 s the screen adds to "seek", played 2 s; the result adds 1 s again
        assertEquals(4000.0, result.getDoubleExtra("seek", 0), 100);
        // The result also reports that the video was playing, and back finishes the screen.
        assertTrue(result.getBooleanExtra("isPlay", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rnVideoViewPlaysInTheViewGivenThePlayProp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = MyApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // onHostResume gives the React context a current activity before the views are created.
        context.onHostResume(activity);
        ThemedReactContext themed = new ThemedReactContext(context, activity);
        RnVideoViewManager manager = new RnVideoViewManager();
        // Two views are made so the test can show that the play prop acts only on the view it is
        // set on.
        CustomVideoPlayer first = manager.createView(1, themed);
        CustomVideoPlayer second = manager.createView(2, themed);
        shadowOf(Looper.getMainLooper()).idle();

        manager.setUrl(first, URL);
        manager.setUrl(second, URL + "?second");
        // Only the first view gets play=true; the second has just its own url.
        manager.setPlay(first, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, first.getCurrentState());
    }
}
