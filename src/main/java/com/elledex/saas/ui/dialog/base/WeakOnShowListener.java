/*
 * Relays a dialog's show event to a listener held by weak reference, doing nothing once it is
 * collected; the static proxy method is how WeakDialog builds these wrappers.
 */
package com.elledex.saas.ui.dialog.base;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class WeakOnShowListener implements DialogInterface.OnShowListener {
    private WeakReference<DialogInterface.OnShowListener> mRef;

    public WeakOnShowListener(DialogInterface.OnShowListener real) {
        mRef = new WeakReference<>(real);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A single get into a local keeps the referent from being cleared between the test and its
        // use.
        DialogInterface.OnShowListener listener = mRef.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }


    public static WeakOnShowListener proxy(DialogInterface.OnShowListener real) {
        return new WeakOnShowListener(real);
    }

}
