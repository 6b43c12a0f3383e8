// Stand-in for the vendor SDK type com.xiaoe.shop.webcore.core.XEToken (the real SDK cannot be fetched here).
package com.xiaoe.shop.webcore.core;

/** A login token: the cookie name and value that XiaoEWeb.sync sets for the shop page. */
public class XEToken {
    final String key;
    final String value;

    public XEToken(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
