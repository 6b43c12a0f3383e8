package com.elledex.saas.base;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;

/**
 * The backend hosts. They come from res/values/config.xml; a run points them elsewhere (the
 * backend stand-in on this machine) with the system properties elledex.host, elledex.host2 and
 * elledex.html_host.
 */
public class Constant {

    public static String getHost() {
        return setting("elledex.host", R.string.host);
    }

    public static String getHost2() {
        return setting("elledex.host2", R.string.host2);
    }

    public static String getHtmlHost() {
        return setting("elledex.html_host", R.string.html_host);
    }

    private static String setting(String property, int defaultRes) {
        String value = System.getProperty(property);
        return value != null ? value : MyApp.getInstance().getString(defaultRes);
    }
}
