/*
 * Calls the RNJPushManager native module as JS does, with setAlias and then logout. After each
 * call it reads back the value of JPushInterface's static alias field through reflection.
 */
package com.elledex.saas.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elledex.saas.MyApp;
import com.facebook.react.ReactInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The push module called as JS calls it: the alias reaches the push service and is deleted on logout.
 */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {

    private static Object pushAlias() throws Exception {
        // The field is read with a null target, so it must be static. setAccessible allows reading
        // it whatever its visibility.
        Field field = cn.jpush.android.api.JPushInterface.class.getDeclaredField("alias");
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void aliasIsSetAndDeletedOnLogout() throws Exception {
        ReactInstanceManager rn = MyApp.getInstance().getReactNativeHost().getReactInstanceManager();
        rn.invoke("RNJPushManager", "setAlias", "13800000000");
        // The alias is checked straight after invoke with no wait, so setAlias must apply it
        // before returning.
        assertEquals("13800000000", pushAlias());
        rn.invoke("RNJPushManager", "logout");
        assertNull(pushAlias());
    }
}
