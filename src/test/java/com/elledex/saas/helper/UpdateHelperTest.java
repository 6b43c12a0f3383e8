/*
 * Runs the update check that MainActivity starts, against the server held by BackendRule. Each
 * test first publishes a release there, then builds the screen and waits on the main looper for
 * the dialog the check shows. The bundle tests check that an accepted download is verified,
 * unpacked to the bundle file and loaded by React Native, and that a download failing its check
 * leaves no bundle file and is retried on the next resume. The app test checks that an offered apk
 * is downloaded in full and handed to the installer.
 */
package com.elledex.saas.helper;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elledex.saas.BackendRule;
import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.base.FileConstant;
import com.elledex.saas.ui.dialog.ConfirmForceDialog;
import com.elledex.saas.ui.dialog.LoadDialog;
import com.elledex.saas.utils.update.widget.NumberProgressBar;
import com.elledex.saas.utils.update.widget.UpdateDialog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The update check MainActivity runs, against the backend stand-in: a new RN bundle is
 * downloaded, checked, unpacked and run; a newer app is offered and its apk downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    /**
     * The rule gives each test its own server, so releases published in one test do not leak into
     * another.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Returns the first dialog of the given type that is still showing, in the order dialogs were
     * shown, or null when there is none; tests poll it through waitFor.
     */
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        return null;
    }

    @Test
    public void aNewBundleIsDownloadedCheckedUnzippedAndRun() throws Exception {
        // A zip with a single index.android.bundle entry; the test later expects the unpacked
        // bundle file to hold exactly this entry's text.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write("bundle 1.0.1".getBytes(StandardCharsets.UTF_8));
        }
        backend.server().putFile("bundle-1.0.1.zip", zip.toByteArray());
        backend.server().releaseBundle("1.0.1", "bundle-1.0.1.zip");

        Robolectric.buildActivity(MainActivity.class).setup();
        // The confirm dialog appears only after the check has reached the server on another
        // thread, so the test polls instead of asserting at once.
        waitFor(() -> shown(ConfirmForceDialog.class) != null);
        shown(ConfirmForceDialog.class).findViewById(R.id.tv_confirm).performClick();
        ReactInstanceManager rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        // Loading is done when React Native's loaded script path equals the bundle file path,
        // meaning the new bundle replaced the one it started with.
        waitFor(() -> FileConstant.getBundleFile().equals(rn.getLoadedScript()));

        assertEquals("bundle 1.0.1", new String(Files.readAllBytes(new File(FileConstant.getBundleFile()).toPath()), StandardCharsets.UTF_8));
        // A one-slot array lets the callback lambda hand its arguments out, because a lambda
        // cannot assign a local variable.
        Object[][] versions = new Object[1][];
        rn.invoke("RNToolsManager", "fetchAppVersion", (Callback) args -> versions[0] = args);
        // The callback reports two versions, 1.0.0 and 1.0.1; the second is the bundle version
        // just released.
        assertArrayEquals(new Object[]{"1.0.0", "1.0.1"}, versions[0]);
        // The reloaded page reports itself loaded: the loading dialog goes.
        assertNotNull(shown(LoadDialog.class));
        rn.invoke("RNLifeHelper", "loadReactSuc");
        assertNull(shown(LoadDialog.class));
        // The next start runs the downloaded bundle.
        assertEquals(FileConstant.getBundleFile(), LoadBundleHelper.getDownloadedBundle());
    }

    /**
     * Builds the same one-entry zip as the first test around the given text, so a different text
     * gives a different file and so a different md5.
     */
    private static byte[] bundleZip(String bundle) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write(bundle.getBytes(StandardCharsets.UTF_8));
        }
        return zip.toByteArray();
    }

    @Test
    public void aBundleThatFailsItsChecksumIsNotUnpackedAndTheNextResumeTriesAgain() throws Exception {
        backend.server().putFile("bundle-1.0.1.zip", bundleZip("bundle 1.0.1"));
        backend.server().releaseBundle("1.0.1", "bundle-1.0.1.zip");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shown(ConfirmForceDialog.class) != null);
        // The file served changes after its md5 was given out: the download does not match.
        backend.server().putFile("bundle-1.0.1.zip", bundleZip("bundle 1.0.2"));
        shown(ConfirmForceDialog.class).findViewById(R.id.tv_confirm).performClick();
        // Waiting for the loading dialog to go marks the end of the failed attempt, so the missing
        // bundle file is checked only after it.
        waitFor(() -> shown(LoadDialog.class) == null);
        assertFalse(new File(FileConstant.getBundleFile()).exists());

        backend.server().putFile("bundle-1.0.1.zip", bundleZip("bundle 1.0.1"));
        // Pausing and resuming runs the update check again, now against the restored file, whose
        // md5 matches.
        main.pause().resume();
        waitFor(() -> shown(ConfirmForceDialog.class) != null);
        // The test expects the matching bundle to be unpacked by the time the confirm dialog shows
        // again.
        assertEquals("bundle 1.0.1", new String(Files.readAllBytes(new File(FileConstant.getBundleFile()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aNewerAppIsOfferedAndItsApkDownloadedForTheInstaller() throws Exception {
        // A fixed seed gives the same 200,000 random bytes on every run, so the saved apk can be
        // compared byte for byte.
        byte[] apk = new byte[200_000];
        new Random(1).nextBytes(apk);
        backend.server().putFile("app-9.0.0.apk", apk);
        backend.server().releaseApp("9.0.0", "app-9.0.0.apk");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(UpdateDialog.class) != null);
        UpdateDialog prompt = shown(UpdateDialog.class);
        assertEquals("是否升级到9.0.0版本？", ((TextView) prompt.findViewById(R.id.tv_update_info)).getText().toString());

        prompt.findViewById(R.id.btn_update).performClick();
        // The prompt closing marks the end of the download, after which its progress bar must read
        // 100.
        waitFor(() -> !prompt.isShowing());
        assertEquals(100, ((NumberProgressBar) prompt.findViewById(R.id.npb_progress)).getProgress());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is expected under update/ in the app's files directory, keeping the file name it
        // was served under.
        File saved = new File(activity.getFilesDir(), "update/app-9.0.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // An app update is offered through UpdateDialog alone; no ConfirmForceDialog may have been
        // shown at any point.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ConfirmForceDialog));
    }
}
