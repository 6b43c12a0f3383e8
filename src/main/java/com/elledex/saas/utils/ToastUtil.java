/*
 * Shows centred toasts on the application instance, keeping one shared Toast so a new message
 * replaces the text of the current one instead of stacking. Each show method wraps the message in
 * an Observable, applies the transformer from RXObservable, and creates or updates the shared
 * Toast inside the subscriber. The duration is fixed only when the Toast is first created. cancel
 * hides it and clears the field, so the next call builds a fresh Toast with its own duration.
 */
package com.elledex.saas.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.elledex.saas.MyApp;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 弹窗工具
 */
public class ToastUtil {
    /**
     * Shared by all three show methods and reset only by cancel.
     */
    private static Toast mtoast;

    /**
     * long Toast弹窗
     */
    public static void toast(String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Observable
                    .just(msg)
                    .compose(RXObservable.<String>getTransformer())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (mtoast == null) {
                                mtoast = Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_LONG);
                            } else {
                                // A reused Toast keeps the duration it was created with, so after
                                // toast, a shortToast call still shows for the long duration until
                                // cancel resets the field.
                                mtoast.setText(msg);
                            }
                            // Gravity is set on every call, so the toast is centred whether it was
                            // just created or reused.
                            mtoast.setGravity(Gravity.CENTER, 0, 0);
                            mtoast.show();
                        }
                    });
        }
    }

    /**
     * short Toast弹窗
     */
    public static void shortToast(String msg) {
        // The short duration applies only if this call is the one that creates the shared Toast.
        if (!TextUtils.isEmpty(msg)) {
            Observable
                    .just(msg)
                    .compose(RXObservable.<String>getTransformer())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (mtoast == null) {
                                mtoast = Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT);
                            } else {
                                mtoast.setText(msg);
                            }
                            mtoast.setGravity(Gravity.CENTER, 0, 0);
                            mtoast.show();
                        }
                    });
        }
    }

    /**
     * long Toast弹窗
     */
    public static void longToast(String msg) {
        // Behaves the same as toast.
        if (!TextUtils.isEmpty(msg)) {
            Observable
                    .just(msg)
                    .compose(RXObservable.<String>getTransformer())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (mtoast == null) {
                                mtoast = Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_LONG);
                            } else {
                                mtoast.setText(msg);
                            }
                            mtoast.setGravity(Gravity.CENTER, 0, 0);
                            mtoast.show();
                        }
                    });
        }
    }

    /**
     * 弹窗消失
     */
    public static void cancel() {
        if (mtoast != null) {
            mtoast.cancel();
            // Clearing the field lets the next show call create a new Toast with the duration it
            // asks for.
            mtoast = null;
        }
    }


}
