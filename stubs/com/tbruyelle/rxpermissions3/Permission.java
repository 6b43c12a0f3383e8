// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions3 is not served by Maven Central).
package com.tbruyelle.rxpermissions3;

/** The answer for one permission. */
public class Permission {
    public final String name;
    public final boolean granted;
    /** Refused, and the system would still show its prompt again. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
