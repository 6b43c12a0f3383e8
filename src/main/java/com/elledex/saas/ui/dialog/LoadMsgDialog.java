/*
 * Loading dialog with the same remote animated GIF, plus a text line filled from msg. msg defaults
 * to "加载中..." and can be replaced before or after the dialog is shown, since both onCreate and
 * setMsg() write it to the view.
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
import com.elledex.saas.databinding.DialogLoadMsgBinding;
import com.elledex.saas.ui.dialog.base.WeakDialog;

public class LoadMsgDialog extends WeakDialog {
    DialogLoadMsgBinding mBinding;
    SimpleDraweeView drawView;
    public String msg = "加载中...";

    public LoadMsgDialog(@NonNull Context context) {
        super(context,R.style.custom_progress_dialog);
    }
    /**
     * This overload does not pass the custom_progress_dialog style that the one-argument
     * constructor uses.
     */
    public LoadMsgDialog(@NonNull Context context,String msg) {
        super(context);
        this.msg = msg;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DialogLoadMsgBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(false);
        // The back key closes it but outside taps do not.
        setCancelable(true);
        drawView = mBinding.loadView;
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("https://oss.vendor.example/background/load.gif")).build();
        drawView.setController(draweeController);
        // Applies msg as stored earlier, so a setMsg() made before show() still reaches the view.
        mBinding.tvMsg.setText(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // Before onCreate the binding is null, so only the field is updated and onCreate displays
        // it later.
        if(mBinding!=null && mBinding.tvMsg!=null)
        mBinding.tvMsg.setText(msg);
    }
}
