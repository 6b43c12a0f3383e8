// Stand-in for Easemob's EaseUser (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.domain;

/**
 * A contact of the kit; the app only names the type.
 */
public class EaseUser {
}
