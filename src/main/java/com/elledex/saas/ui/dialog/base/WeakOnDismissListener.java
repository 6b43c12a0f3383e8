/*
 * Passes a dialog's dismiss event on to a weakly referenced listener; once that listener has been
 * garbage collected, or if it was null from the start, the event is dropped without error.
 */
package com.elledex.saas.ui.dialog.base;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class WeakOnDismissListener implements DialogInterface.OnDismissListener {
    private WeakReference<DialogInterface.OnDismissListener> mRef;

    public WeakOnDismissListener(DialogInterface.OnDismissListener real) {
        mRef = new WeakReference<>(real);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Taking a strong local reference keeps the listener alive for the length of the call.
        DialogInterface.OnDismissListener listener = mRef.get();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }


    public static WeakOnDismissListener proxy(DialogInterface.OnDismissListener real) {
        return new WeakOnDismissListener(real);
    }

}
