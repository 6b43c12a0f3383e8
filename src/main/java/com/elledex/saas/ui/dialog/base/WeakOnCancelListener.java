/*
 * Forwards a dialog's cancel event to a listener reachable only through a weak reference, so
 * holding this proxy never keeps that listener alive; proxy is the factory WeakDialog uses.
 */
package com.elledex.saas.ui.dialog.base;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class WeakOnCancelListener implements DialogInterface.OnCancelListener {
    private WeakReference<DialogInterface.OnCancelListener> mRef;

    public WeakOnCancelListener(DialogInterface.OnCancelListener real) {
        mRef = new WeakReference<>(real);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Read once into a local so the null check and the call see the same object.
        DialogInterface.OnCancelListener listener = mRef.get();
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }


    public static WeakOnCancelListener proxy(DialogInterface.OnCancelListener real) {
        return new WeakOnCancelListener(real);
    }

}
