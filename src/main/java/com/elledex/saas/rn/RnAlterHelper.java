/*
 * Shows confirm dialogs that JavaScript asks for and reports which button was pressed. showAlert
 * and showAlert2 read the same options map, fall back to built-in defaults and drive two separate
 * cached dialogs: an ActivityDialogBuilder in confirmDialog and a ConfirmDialogAlt in
 * confirmDialog2. Each dialog is created on first use and then reused while the same activity is
 * current, so its texts, flags and listeners are overwritten on every call. hideAlert2 closes only
 * the second dialog, and no method here closes the first one.
 */
package com.elledex.saas.rn;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.elledex.saas.inter.OnViewClick;
import com.elledex.common.widget.dialog.ActivityDialogBuilder;
import com.elledex.common.widget.dialog.ConfirmDialogAlt;

public class RnAlterHelper extends ReactContextBaseJavaModule {

    /**
     * Created on the first showAlert call with the activity current at that moment; later calls
     * reuse that same instance until another activity is current.
     */
    public ActivityDialogBuilder confirmDialog;
    /**
     * Has the same lifecycle as confirmDialog, but only showAlert2 and hideAlert2 use it.
     */
    public ConfirmDialogAlt confirmDialog2;
    /** The activities confirmDialog and confirmDialog2 were created with. */
    private Activity dialogActivity, dialogActivity2;

    public RnAlterHelper(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void hideAlert2() {

        // The null check covers the case where showAlert2 was never called, and nothing happens if
        // the dialog is already closed.
        if (confirmDialog2!=null && confirmDialog2.isShowing()) {
            confirmDialog2.dismiss();
        }
    }

    @ReactMethod
    public void showAlert(ReadableMap readableMap, Promise promise) {

        try {
            // The cast expects the bridge to pass a native map. Any exception here or further down
            // is caught and rejects the promise.
            ReadableNativeMap nativeMap = (ReadableNativeMap) readableMap;
            // These defaults apply to every key the map lacks. For example, a map of {title: "X"}
            // keeps the default message and button texts, shows two buttons and cannot be
            // cancelled.
            String title = "提示";
            String message = "提示";
            boolean isSingle = false;
            boolean isCancelAble = false;
            String buttonPositive = "确定";
            String buttonNegative = "取消";

            if (nativeMap.hasKey("title")) {
                title = nativeMap.getString("title");
            }

            if (nativeMap.hasKey("message")) {
                message = nativeMap.getString("message");
            }

            // Passed on to setSingleButton; it stays false unless the caller sets it.
            if (nativeMap.hasKey("isSingle")) {
                isSingle = nativeMap.getBoolean("isSingle");
            }
            if (nativeMap.hasKey("isCancelAble")) {
                isCancelAble = nativeMap.getBoolean("isCancelAble");
            }
            if (nativeMap.hasKey("buttonPositive")) {
                buttonPositive = nativeMap.getString("buttonPositive");
            }

            if (nativeMap.hasKey("buttonNegative")) {
                buttonNegative = nativeMap.getString("buttonNegative");
            }
            if (confirmDialog == null || dialogActivity != getCurrentActivity()) {
                confirmDialog = new ActivityDialogBuilder(dialogActivity = getCurrentActivity());
            }

            // A dialog still open from an earlier call is dismissed first, so it is never
            // reconfigured while on screen.
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog.setTitleText(title);
            confirmDialog.setMessageText(message);
            confirmDialog.setSingleButton(isSingle);
            confirmDialog.setPositiveText(buttonPositive);
            confirmDialog.setNegativeText(buttonNegative);
            confirmDialog.setDialogCancelable(isCancelAble);
            // The listeners are replaced on every call, so a button press settles the promise of
            // the latest call: true for the positive button and false for the negative one.
            confirmDialog.setOnPositiveClickListener(new OnViewClick() {
                @Override
                public void onClick() {
                    promise.resolve(true);
                }
            });

            confirmDialog.setOnNegativeClickListener(new OnViewClick() {
                @Override
                public void onClick() {
                    promise.resolve(false);
                }
            });
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new Throwable(e));
        }
    }


    @ReactMethod
    public void showAlert2(ReadableMap readableMap, Promise promise) {
        try {
            ReadableNativeMap nativeMap = (ReadableNativeMap) readableMap;
            String title = "提示";
            String message = "提示";
            boolean isSingle = false;
            boolean isCancelAble = false;
            String buttonPositive = "确定";
            String buttonNegative = "取消";

            if (nativeMap.hasKey("title")) {
                title = nativeMap.getString("title");
            }

            if (nativeMap.hasKey("message")) {
                message = nativeMap.getString("message");
            }

            if (nativeMap.hasKey("isSingle")) {
                isSingle = nativeMap.getBoolean("isSingle");
            }
            if (nativeMap.hasKey("isCancelAble")) {
                isCancelAble = nativeMap.getBoolean("isCancelAble");
            }
            if (nativeMap.hasKey("buttonPositive")) {
                buttonPositive = nativeMap.getString("buttonPositive");
            }

            if (nativeMap.hasKey("buttonNegative")) {
                buttonNegative = nativeMap.getString("buttonNegative");
            }
            // These steps mirror showAlert one for one and differ only in the dialog type and
            // field, so any change to the option parsing has to be made in both methods.
            if (confirmDialog2 == null || dialogActivity2 != getCurrentActivity()) {
                confirmDialog2 = new ConfirmDialogAlt(dialogActivity2 = getCurrentActivity());
            }

            if (confirmDialog2.isShowing()) {
                confirmDialog2.dismiss();
            }
            confirmDialog2.setTitleText(title);
            confirmDialog2.setMessageText(message);
            confirmDialog2.setSingleButton(isSingle);
            confirmDialog2.setPositiveText(buttonPositive);
            confirmDialog2.setNegativeText(buttonNegative);
            confirmDialog2.setDialogCancelable(isCancelAble);
            // The listeners are rebound here as well, so only the newest showAlert2 promise
            // receives the button result.
            confirmDialog2.setOnPositiveClickListener(new OnViewClick() {
                @Override
                public void onClick() {
                    promise.resolve(true);
                }
            });

            confirmDialog2.setOnNegativeClickListener(new OnViewClick() {
                @Override
                public void onClick() {
                    promise.resolve(false);
                }
            });
            confirmDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new Throwable(e));
        }
    }


    @NonNull
    @Override
    public String getName() {
        // The exported name is the class name itself, unlike the other two modules.
        return "RnAlterHelper";
    }
}
