/*
 * Stores texts, labels, the single-button flag and listeners in fields, and the BaseDialog
 * overrides bring them to the dialog_confirm views: getLayoutView inflates the binding, initView
 * wires the two buttons and onStart copies the fields onto the views each time the dialog starts.
 * mBinding is assigned only in getLayoutView, so initView and onStart need it to have run before
 * them.
 */
package com.elledex.common.widget.dialog;

import android.content.Context;
import android.view.View;

import com.elledex.saas.databinding.DialogConfirmBinding;
import com.elledex.saas.inter.OnViewClick;
import com.elledex.saas.ui.dialog.base.BaseDialog;

/**
 * The same confirm as ActivityDialogBuilder in the app's own look (the dialog_confirm layout).
 * The stored texts are shown each time it opens, so one instance can be reused.
 */
public class ConfirmDialogAlt extends BaseDialog {
    private DialogConfirmBinding mBinding;
    private String title, message;
    private String positiveText = "确定", negativeText = "取消";
    private boolean singleButton;
    private OnViewClick onPositiveClick, onNegativeClick;

    public ConfirmDialogAlt(Context context) {
        super(context);
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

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
     * Unlike the other setters this applies at once: one flag drives both the back press and taps
     * outside the dialog.
     */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOnPositiveClickListener(OnViewClick onPositiveClick) {
        this.onPositiveClick = onPositiveClick;
    }

    public void setOnNegativeClickListener(OnViewClick onNegativeClick) {
        this.onNegativeClick = onNegativeClick;
    }

    @Override
    protected View getLayoutView() {
        mBinding = DialogConfirmBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
        mBinding.tvConfirm.setOnClickListener(v -> {
            // Dismissing first closes the dialog before the listener runs, so a listener that
            // shows this same dialog again gets it reopened, and onStart reapplies the texts.
            dismiss();
            if (onPositiveClick != null) onPositiveClick.onClick();
        });
        mBinding.tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onNegativeClick != null) onNegativeClick.onClick();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Copying here instead of in initView lets setters called between two shows appear the
        // next time the dialog starts.
        mBinding.tvTitle.setText(title);
        mBinding.tvContent.setText(message);
        mBinding.tvConfirm.setText(positiveText);
        mBinding.tvCancel.setText(negativeText);
        // GONE instead of INVISIBLE, so the hidden cancel button takes no room in the layout.
        mBinding.tvCancel.setVisibility(singleButton ? View.GONE : View.VISIBLE);
    }
}
