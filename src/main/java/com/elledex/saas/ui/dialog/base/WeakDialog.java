/*
 * Each listener given to the three setters is wrapped in a proxy that holds it weakly before the
 * base Dialog stores it. The caller must therefore keep its own strong reference, or the callback
 * silently stops firing.
 */
package com.elledex.saas.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog that holds its cancel, dismiss and show listeners only through weak references.
 */
public class WeakDialog extends Dialog {
    public WeakDialog(Context context) {
        super(context);
    }

    public WeakDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A null listener is still wrapped, which installs a proxy that forwards nothing.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(WeakOnCancelListener.proxy(listener));
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(WeakOnDismissListener.proxy(listener));
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(WeakOnShowListener.proxy(listener));
    }

}
