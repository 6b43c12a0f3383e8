package com.elledex.saas.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.elledex.saas.R;
import com.elledex.saas.ui.dialog.LoadDialog;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Base of the app's screens: status bar style, the loading dialog and throttled clicks.
 */
public class BaseActivity extends AppCompatActivity {
    protected LoadDialog loadDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar bar = ImmersionBar.with(this).fitsSystemWindows(true);
        if (setBlackStatus()) {
            bar.statusBarColor(R.color.color_white).statusBarDarkFont(true);
        } else {
            bar.statusBarColor(R.color.black).statusBarDarkFont(false);
        }
        bar.init();
    }

    /**
     * true: white status bar with dark text; false: black status bar with light text.
     */
    protected boolean setBlackStatus() {
        return true;
    }

    protected void showLoad() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
        loadDialog.show();
    }

    protected void hideLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Clicks on view reach action at most once per delay milliseconds, until the screen is
     * destroyed.
     */
    protected void delayClick(View view, Consumer<View> action, long delay) {
        delayClick(this, view, action, delay);
    }

    static void delayClick(LifecycleOwner owner, View view, Consumer<View> action, long delay) {
        Observable.<View>create(emitter -> view.setOnClickListener(emitter::onNext))
                .throttleFirst(delay, TimeUnit.MILLISECONDS)
                .to(RxLifecycleUtils.<View>bindLifecycle(owner))
                .subscribe(action, throwable -> {
                });
    }
}
