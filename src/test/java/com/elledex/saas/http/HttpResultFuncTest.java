/*
 * Checks how HttpResultFunc turns a response's code and message into either a value or an error,
 * and when it shows a toast. Each answer builds one response object and pushes it through the
 * function into a TestObserver. ShadowToast only reports the most recent toast, so a code that
 * shows none leaves the previous toast's text in place.
 */
package com.elledex.saas.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class HttpResultFuncTest {

    /**
     * Builds a response with just code and message, applies HttpResultFunc and subscribes; the
     * main looper is then drained so any toast posted there is recorded before the caller asserts.
     */
    private TestObserver<JsonObject> answer(int code, String message) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        TestObserver<JsonObject> observer = new HttpResultFunc().apply(json).test();
        ShadowLooper.idleMainLooper();
        return observer;
    }

    @Test
    public void resultCodesDecideSuccessErrorAndToast() throws Exception {
        // Code 0 passes the object through and shows no toast.
        answer(0, "ok").assertValueCount(1).assertNoErrors();
        assertNull(ShadowToast.getTextOfLatestToast());

        // 40000 fails with an empty message and shows nothing.
        answer(40000, "silent").assertError(e -> e.getMessage().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());

        // 1007 fails with an empty error message but shows the server's message as a toast.
        answer(1007, "验证码错误").assertError(e -> e.getMessage().isEmpty());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // 20002 tells the user the login expired, and the request fails.
        answer(20002, "expired").assertNoValues().assertError(e -> e.getMessage().isEmpty());
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());

        // 9 fails with the server's message and shows no toast: the latest toast is still the one
        // 20002 showed.
        answer(9, "quiet").assertError(e -> e.getMessage().equals("quiet"));
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());

        // 500 both fails with the server's message and shows it as a toast.
        answer(500, "服务器错误").assertError(e -> e.getMessage().equals("服务器错误"));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }
}
