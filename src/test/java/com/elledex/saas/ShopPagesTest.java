/*
 * Drives the web screens that host the shop pages. XetWebViewActivity is started the way page code
 * starts it, with a URL and a token, and the test checks the loaded URL and the token cookie. The
 * school tab's WebView is then fed title calls through its XiaoEJsBridge interface. Those calls
 * must update the fragment's title bar and show or hide the main screen's tab bar.
 */
package com.elledex.saas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.elledex.saas.ui.activity.XetWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/** The shop web screens: the page JS opens with a token, and the school tab following its page. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

    @Test
    public void xetWebOpensThePageWithTheTokenCookie() {
        // A plain Activity serves as the caller, so the started intent can be taken from its
        // shadow and replayed into the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://shop.example/p/course/v_1";
        XetWebViewActivity.launch(from, url, "tok-1", "xe_token");
        Intent started = shadowOf(from).getNextStartedActivity();
        XetWebViewActivity screen = Robolectric.buildActivity(XetWebViewActivity.class, started).setup().get();

        // The WebView is expected as the first child of lay_container, so the lookup depends on
        // that layout order.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.lay_container)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The cookie must be set for the page's URL as name=value, here the name xe_token and the
        // value tok-1, before or while the page loads.
        assertEquals("xe_token=tok-1", CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void schoolPageTitleSetsTheTitleBarAndTheTabBar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // schoolFragment's view exists only after setup() has attached the fragment.
        View school = main.schoolFragment.getView();
        WebView web = (WebView) ((ViewGroup) school.findViewById(R.id.lay_container)).getChildAt(0);

        // Action 4 carries a page title: the title bar must show it, and the tab bar must go while
        // a page other than the school home is shown.
        pageCalls(web, 4, "课程详情");
        assertEquals("课程详情", ((TextView) school.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, main.mBinding.tabBottom.getVisibility());
        // Reporting the school home title again brings the tab bar back.
        pageCalls(web, 4, "示例商学院");
        assertEquals(View.VISIBLE, main.mBinding.tabBottom.getVisibility());
    }

    /** What the page's script does: XiaoEJsBridge.call(action, data). */
    private static void pageCalls(WebView web, int action, String data) throws Exception {
        // Takes the object the WebView exposes to page script under XiaoEJsBridge and calls its
        // call(int, String) by reflection, so the test needs no access to its class. setAccessible
        // lets the invoke go through even when that method or its class is not public. Idling the
        // main looper afterwards runs any work the bridge posts there, so the asserts see the
        // updated views.
        Object bridge = shadowOf(web).getJavascriptInterface("XiaoEJsBridge");
        Method call = bridge.getClass().getDeclaredMethod("call", int.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, action, data);
        ShadowLooper.idleMainLooper();
    }
}
