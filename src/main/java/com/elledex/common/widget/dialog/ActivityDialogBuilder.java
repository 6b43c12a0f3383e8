package com.elledex.common.widget.dialog;

import android.content.Context;

import com.elledex.saas.inter.OnViewClick;
import com.elledex.saas.ui.dialog.ConfirmDialog;

/**
 * A confirm dialog built step by step: title, text, and what confirm does.
 */
public class ActivityDialogBuilder {
    private final ConfirmDialog dialog;
    private String title;
    private String content;

    public ActivityDialogBuilder(Context context) {
        dialog = new ConfirmDialog(context);
    }

    public ActivityDialogBuilder setTitleText(String title) {
        this.title = title;
        dialog.setMessage(title, content);
        return this;
    }

    public ActivityDialogBuilder setContentText(String content) {
        this.content = content;
        dialog.setMessage(title, content);
        return this;
    }

    public ActivityDialogBuilder setTitleAndMessage(String title, String content) {
        setTitleText(title);
        return setContentText(content);
    }

    public ActivityDialogBuilder setOnConfirmListener(OnViewClick listener) {
        dialog.setOnConfirmClick(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
