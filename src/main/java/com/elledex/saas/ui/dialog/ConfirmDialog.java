/*
 * Shows a two-button confirmation dialog. The title and message can be given in the constructor or
 * later through setMessage, which stores them and, once the layout exists, also writes them into
 * the views. getLayoutView inflates the binding, and initView fills the texts and wires the
 * buttons. initView reads mBinding, so it needs getLayoutView to have run first. Cancel only
 * dismisses the dialog, while confirm dismisses it and then notifies the registered OnViewClick.
 */
package com.elledex.saas.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.elledex.saas.databinding.DialogConfirmBinding;
import com.elledex.saas.inter.OnViewClick;
import com.elledex.saas.ui.dialog.base.BaseDialog;

public class ConfirmDialog extends BaseDialog {

    private String title,msg;
    DialogConfirmBinding mBinding;
    private OnViewClick onViewClick;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmDialog(@NonNull Context context, String title, String msg) {
        super(context);
        this.title = title;
        this.msg = msg;
    }

    /**
     * A null or empty argument keeps the earlier value, so setMessage(null, "x") changes only the
     * message. Before the binding exists, the values are only stored and initView shows them
     * later.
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
        mBinding = DialogConfirmBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
        // Empty texts leave whatever text the layout itself defines.
        if (!TextUtils.isEmpty(title)) {
            mBinding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            mBinding.tvContent.setText(msg);
        }
        mBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack it on top of this one.
                dismiss();
                if (onViewClick != null) {
                    onViewClick.onClick();
                }
            }
        });
    }
}
