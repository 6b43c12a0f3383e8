/*
 * Tests the React Native "XiaoEView" manager: each view wraps a WebView as its first child, and
 * that WebView is loaded from the url prop. Course links clicked in the page are rewritten to
 * content pages on the app's base URL. Messages from the page's "android" interface become events
 * tagged with the view's tag, with type 1 going out as "htmlMessage" and type 0 as
 * "synchronizePush". Commands act on the view they are sent to: goBack answers through a callback,
 * command 3 evaluates JavaScript in the page, and command 4 removes the WebView.
 */
package com.elledex.saas.rn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elledex.saas.MyApp;
import com.elledex.saas.config.AppConfig;
import com.elledex.saas.inter.JsInterface;
import com.elledex.saas.rn.widget.webview.XiaoEView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The RN page's "XiaoEView": a shop page set by props, its messages to JS, and "can it go back". */
@RunWith(RobolectricTestRunner.class)
public class XiaoEViewTest {
    /**
     * The React tag of the view under test; a second view uses TAG + 1.
     */
    private static final int TAG = 7;
    private ReactInstanceManager rn;
    private ReactApplicationContext context;
    private RnWebViewManager manager;
    private Activity activity;
    private XiaoEView view;
    private WebView web;

    @Before
    public void setUp() {
        rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        context = rn.getCurrentReactContext();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        // The manager is registered under the name "XiaoEView".
        manager = (RnWebViewManager) rn.getViewManager("XiaoEView");
        view = manager.createView(TAG, new ThemedReactContext(context, activity));
        manager.setLoadUrl(view, AppConfig.getBaseUrl() + "/pages/home");
        activity.setContentView(view); // shown: the web is created with the url
        // The WebView is the view's first child.
        web = (WebView) view.getChildAt(0);
    }

    @Test
    public void propsLoadThePageAndPageMessagesReachJs() {
        assertEquals(AppConfig.getBaseUrl() + "/pages/home", shadowOf(web).getLastLoadedUrl());
        // a course link in the page opens the content page on the app's html host
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/course/column/p_42?from=home"));
        // A "column" link loads content/index with the last path segment as cid; the query string
        // is dropped.
        assertEquals(AppConfig.getBaseUrl() + "/pages/content/index?cid=p_42", shadowOf(web).getLastLoadedUrl());

        // The page reaches native code through the interface registered under the name "android".
        JsInterface page = (JsInterface) shadowOf(web).getJavascriptInterface("android");
        String message = "{\"type\":1,\"data\":{\"id\":\"3\"}}";
        page.htmlMessage(message);
        ReactContext.EmittedEvent event = last();
        assertEquals(TAG, event.viewTag);
        assertEquals("htmlMessage", event.name);
        // A type 1 message goes to JS whole as "data", tagged with this view's tag.
        assertEquals(message, ((ReadableMap) event.payload).getString("data"));

        page.htmlMessage("{\"type\":0,\"data\":{\"order\":\"5\"}}");
        assertEquals("synchronizePush", last().name);
        // A type 0 message sends only its inner data object, as a JSON string, under
        // "synchronizePush".
        assertEquals("{\"order\":\"5\"}", last().payload);
    }

    @Test
    public void goBackTellsWhetherTheViewHasAPageToGoBackTo() {
        List<Object> answers = new ArrayList<>();
        // Collects the first argument of each goBack answer.
        Callback cb = args -> answers.add(args[0]);
        // Robolectric's WebView keeps no history: record each page shown, as the engine would
        ShadowWebView engine = shadowOf(web);
        // With a single history entry there is no page to go back to, so the first answer is
        // false.
        engine.pushEntryToHistory(engine.getLastLoadedUrl());
        rn.invoke("XiaoEViewManager", "goBack", TAG, cb);
        manager.setLoadUrl(view, AppConfig.getBaseUrl() + "/pages/content/content?resource_id=9");
        // A second page in the history makes the next answer true.
        engine.pushEntryToHistory(engine.getLastLoadedUrl());
        rn.invoke("XiaoEViewManager", "goBack", TAG, cb);
        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void commandsAndPageMessagesStayWithTheirOwnViewAndMessagesReachThePageAsSent() {
        // A second view with the tag 8, loaded with a page of its own.
        XiaoEView second = manager.createView(TAG + 1, new ThemedReactContext(context, activity));
        manager.setLoadUrl(second, AppConfig.getBaseUrl() + "/pages/mine");
        activity.addContentView(second, new ViewGroup.LayoutParams(100, 100));
        WebView secondWeb = (WebView) second.getChildAt(0);

        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).htmlMessage("{\"type\":1}");
        // The first view's page message carries the first view's tag, not the second's.
        assertEquals(TAG, last().viewTag);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/course/text/t_7"));
        // A "text" link loads content/content with the last segment as resource_id.
        assertEquals(AppConfig.getBaseUrl() + "/pages/content/content?resource_id=t_7", shadowOf(web).getLastLoadedUrl());
        WritableMap message = Arguments.createMap();
        message.putString("methodName", "");
        // Data holding an apostrophe, double quotes and a backslash followed by n, to test the
        // escaping.
        message.putString("data", "it's \"5\"\\n");
        WritableArray args = Arguments.createArray();
        args.pushMap(message);
        manager.receiveCommand(view, "3", args);
        // Command 3 passes the data to nativeMessage as a quoted string: the quotes are escaped
        // and the backslash is doubled.
        assertEquals("javascript:nativeMessage(\"it's \\\"5\\\"\\\\n\")", shadowOf(web).getLastEvaluatedJavascript());
        // The second view's page gets no script.
        assertNull(shadowOf(secondWeb).getLastEvaluatedJavascript());

        // Command 4 with no arguments removes the first view's WebView only.
        manager.receiveCommand(view, "4", null);
        assertEquals(0, view.getChildCount());
        assertEquals(secondWeb, second.getChildAt(0));
    }

    @Test
    public void removingTheTokenPropKeepsTheView() {
        // A null token prop leaves the same WebView in place.
        manager.setTokenEntity(view, null);
        assertEquals(web, view.getChildAt(0));
    }

    /**
     * The most recent event emitted to JS; there must be at least one.
     */
    private ReactContext.EmittedEvent last() {
        List<ReactContext.EmittedEvent> events = context.getEmittedEvents();
        return events.get(events.size() - 1);
    }
}
