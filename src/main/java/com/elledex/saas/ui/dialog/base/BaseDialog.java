package com.elledex.saas.ui.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Dialog whose subclass gives its content view and then wires it up, both when first shown.
 */
public abstract class BaseDialog extends WeakDialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());
        initView();
    }

    protected abstract View getLayoutView();

    protected abstract void initView();
}
