/*
 * Collects a confirm dialog's texts, button labels, cancel rule and two listeners through setters
 * that only store them; show() then hands every field to an AppCompat AlertDialog.Builder and
 * keeps the returned dialog so isShowing() and dismiss() can reach it. Because setters just store
 * values, a change made after show() appears only at the next show(). setContentText,
 * setTitleAndMessage and setOnConfirmListener delegate to the message, title and positive-listener
 * setters.
 */
package com.elledex.common.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.elledex.saas.inter.OnViewClick;

/**
 * A system-styled confirm dialog for an activity: the texts, buttons and listeners are stored
 * and each show() builds the dialog from them. A button press closes it, then runs its listener.
 */
public class ActivityDialogBuilder {
    private final Context context;
    /**
     * Null until the first show(); each show() replaces it with a new dialog, so isShowing() and
     * dismiss() reach only the latest one.
     */
    private AlertDialog dialog;
    private String title, message;
    /**
     * Default button labels, kept unless setPositiveText or setNegativeText replaces them.
     */
    private String positiveText = "确定", negativeText = "取消";
    private boolean singleButton;
    private boolean cancelable = true;
    /**
     * Either listener may stay null; its button then only closes the dialog.
     */
    private OnViewClick onPositiveClick, onNegativeClick;

    public ActivityDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    public void setContentText(String message) {
        setMessageText(message);
    }

    public void setTitleAndMessage(String title, String message) {
        setTitleText(title);
        setMessageText(message);
    }

    /**
     * true: only the positive button.
     */
    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    /**
     * false: back and outside taps do not close it.
     */
    public void setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnPositiveClickListener(OnViewClick onPositiveClick) {
        this.onPositiveClick = onPositiveClick;
    }

    public void setOnConfirmListener(OnViewClick onConfirmClick) {
        setOnPositiveClickListener(onConfirmClick);
    }

    public void setOnNegativeClickListener(OnViewClick onNegativeClick) {
        this.onNegativeClick = onNegativeClick;
    }

    public void show() {
        // The builder reads the fields at this call, so the dialog shows the values they hold now.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> {
                    if (onPositiveClick != null) onPositiveClick.onClick();
                });
        // With singleButton true no negative button is added, so negativeText and onNegativeClick
        // go unused.
        if (!singleButton) {
            builder.setNegativeButton(negativeText, (d, which) -> {
                if (onNegativeClick != null) onNegativeClick.onClick();
            });
        }
        // builder.show() creates and shows the dialog in one call and returns it.
        dialog = builder.show();
    }

    public boolean isShowing() {
        // False before the first show(), while dialog is still null.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Calling dismiss() before any show() does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
