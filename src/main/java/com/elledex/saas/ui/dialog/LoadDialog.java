/*
 * Loading dialog in the custom_progress_dialog style that plays an animated GIF, fetched from a
 * remote address, through a Fresco controller.
 */
package com.elledex.saas.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elledex.saas.R;
import com.elledex.saas.databinding.DialogLoadBinding;
import com.elledex.saas.ui.dialog.base.WeakDialog;

public class LoadDialog extends WeakDialog {

    DialogLoadBinding mBinding;
    SimpleDraweeView drawView;

    public LoadDialog(@NonNull Context context) {
        super(context,R.style.custom_progress_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DialogLoadBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(mBinding.getRoot());

        setCanceledOnTouchOutside(false);
        // The back key closes it but outside taps do not.
        setCancelable(true);
        drawView = mBinding.loadView;
        // setAutoPlayAnimations(true) starts the GIF as soon as it has loaded, instead of leaving
        // the drawee on a still frame.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("https://oss.vendor.example/background/load.gif")).build();
        drawView.setController(draweeController);
    }
}
