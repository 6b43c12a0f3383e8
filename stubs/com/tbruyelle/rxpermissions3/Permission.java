// Stand-in for RxPermissions' Permission (com.github.tbruyelle:rxpermissions, not served on Maven Central).
package com.tbruyelle.rxpermissions3;

/**
 * The answer for one permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /**
     * Denied, and the system would still show its prompt on the next request.
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
