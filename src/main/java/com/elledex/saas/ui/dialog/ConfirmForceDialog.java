/*
 * Shows a confirmation dialog with a single confirm button. Back press and outside touches are
 * both disabled, so that button is the only control here wired to close it. Text handling matches
 * the two-button variant: values are stored and applied to the views once the binding exists.
 * getLayoutView inflates the binding, and initView, which dereferences it, locks cancellation,
 * fills the texts and makes confirm dismiss the dialog and then call the OnViewClick listener.
 */
package com.elledex.saas.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.elledex.saas.databinding.DialogConfirmForceBinding;
import com.elledex.saas.inter.OnViewClick;
import com.elledex.saas.ui.dialog.base.BaseDialog;

public class ConfirmForceDialog extends BaseDialog {

    private String title,msg;
    DialogConfirmForceBinding mBinding;
    private OnViewClick onViewClick;

    public ConfirmForceDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmForceDialog(@NonNull Context context, String title, String msg) {
        super(context);
        this.title = title;
        this.msg = msg;
    }

    /**
     * Null or empty arguments keep the earlier value. With no binding yet, the values wait for
     * initView to show them.
     */
    public void setMessage(String title, String msg){
        if (!TextUtils.isEmpty(title)){
            this.title = title;
        }
        if (!TextUtils.isEmpty(msg)){
            this.msg = msg;
        }
        if (mBinding==null){
            return;
        }
        if (mBinding.tvTitle != null){
            mBinding.tvTitle.setText(this.title);
        }
        if (mBinding.tvTitle != null){
            mBinding.tvContent.setText(this.msg);
        }
    }

    public void setOnConfirmClick(OnViewClick onViewClick) {
        this.onViewClick = onViewClick;
    }

    @Override
    protected View getLayoutView() {
        mBinding = DialogConfirmForceBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
        // With both flags off, neither the back key nor a touch outside the window closes the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            mBinding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            mBinding.tvContent.setText(msg);
        }
        mBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the listener is notified afterwards.
                dismiss();
                if (onViewClick != null) {
                    onViewClick.onClick();
                }
            }
        });
    }
}
