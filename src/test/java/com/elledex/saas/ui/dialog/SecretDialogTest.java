/*
 * Drives MainActivity through three starts under Robolectric to check the consent dialog. The
 * first start quits from the dialog, the second agrees, and the third must show no dialog at all.
 * Consent is read back through the React Native bridge, and after agreeing an analytics event must
 * reach a file. Shown dialogs pile up across all starts in one list, so each step picks its dialog
 * by position in that list.
 */
package com.elledex.saas.ui.dialog;

import static com.elledex.saas.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.ui.activity.WebViewActivity;
import com.facebook.react.ReactInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecretDialogTest {

    private static boolean agreedForJs(ReactInstanceManager rn) {
        List<Object> answer = new ArrayList<>();
        // The callback records the answer only if it runs before invoke returns. If the list stays
        // empty, get(0) throws IndexOutOfBoundsException, and a null answer fails when unboxed.
        rn.invoke("RnStoreHelper", "isAgreePolicy", (com.facebook.react.bridge.Callback) args -> answer.add(args[0]));
        return (Boolean) answer.get(0);
    }

    /** The SecretDialogs shown so far (the splash screen is a dialog too). */
    private static List<SecretDialog> secretDialogs() {
        List<SecretDialog> shown = new ArrayList<>();
        // The shown-dialog list is kept across activity builds, so it also holds the dialogs of
        // earlier starts.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SecretDialog) {
                shown.add((SecretDialog) dialog);
            }
        }
        return shown;
    }

    @Test
    public void theAppAsksUntilTheUserAgreesThenStartsTheSdks() throws Exception {
        MyApp app = MyApp.getInstance();
        ReactInstanceManager rn = app.getReactNativeHost().getReactInstanceManager();

        // First start: the terms show; their links open the pages; quitting leaves the app.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        SecretDialog dialog = secretDialogs().get(0);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content_view);
        // Looks at spans over the whole text, so every link in the terms is counted.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        // Takes the start recorded on the application's shadow, so it finds the page the first
        // link opened.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        // Quitting must finish the activity and leave consent unset for the JS side.
        dialog.findViewById(R.id.quit).performClick();
        assertTrue(first.isFinishing());
        assertFalse(agreedForJs(rn));

        // Next start asks again; agreeing stores the consent and lets the SDKs run.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Index 1, since index 0 still holds the first start's dialog.
        dialog = secretDialogs().get(1);
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(agreedForJs(rn));
        // Analytics runs only after consent. The event must end up as a line in umeng_events.txt
        // under the files dir.
        rn.invoke("RNAnalytic", "initWithAppkey", "app-key", "test");
        rn.invoke("RNAnalytic", "event", "open_home");
        File sent = new File(app.getFilesDir(), "umeng_events.txt");
        // Waits until the file exists before its first line is read.
        waitFor(sent::exists);
        assertEquals("event open_home", Files.readAllLines(sent.toPath()).get(0));

        // Once agreed, it is not asked again.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Still two dialogs, so the third start showed none.
        assertEquals(2, secretDialogs().size());
    }
}
