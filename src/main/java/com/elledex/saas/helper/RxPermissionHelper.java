/*
 * Requests camera and storage runtime permissions for one activity and reports grants through an
 * OnData2Click keyed by an integer code. Each permission kind has a rationale dialog and a
 * denied dialog. The rationale dialog is shown when the user refused but can still be asked, and
 * its confirm button requests again. The denied dialog is shown when no further prompt is
 * possible, and its confirm button shows the rationale dialog and opens the permission settings
 * page. All dialogs are built once in the constructor and shared by every request call.
 */
package com.elledex.saas.helper;

import android.Manifest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elledex.saas.inter.OnViewClick;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.common.widget.dialog.ActivityDialogBuilder;
import com.elledex.saas.utils.PerSettingUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

public class RxPermissionHelper {

    /**
     * Host activity, passed to every RxPermissions instance, dialog and settings-page call.
     */
    private AppCompatActivity activity;

    /**
     * Called as (code, true) only on a grant; a denial shows a dialog instead. May be null, and
     * every call site checks for that.
     */
    OnData2Click<Integer, Boolean> resultCallback;
    ActivityDialogBuilder cameraDeniedDialog;
    ActivityDialogBuilder cameraRationaleDialog;

    ActivityDialogBuilder storageDeniedDialog;
    ActivityDialogBuilder storageRationaleDialog;

    ActivityDialogBuilder audioDeniedDialog;
    ActivityDialogBuilder audioRationaleDialog;


    public RxPermissionHelper(AppCompatActivity activity, OnData2Click<Integer, Boolean> callback) {
        this.activity = activity;
        this.resultCallback = callback;

        // Registered once per helper. On ON_DESTROY only the camera rationale dialog is dismissed
        // and its field cleared; the other dialogs are left as they are.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source,@NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (cameraRationaleDialog != null) {
                        cameraRationaleDialog.dismiss();
                        cameraRationaleDialog = null;
                    }
                }
            }
        });

        cameraDeniedDialog = new ActivityDialogBuilder(activity);
        cameraDeniedDialog.setTitleText("拍照提示");
        cameraDeniedDialog.setContentText("当前应用缺少相机权限，无法正常拍照\n现在去开启权限");
        // Confirm both shows cameraRationaleDialog and opens the permission settings. The
        // rationale dialog's own confirm then runs requestCameraPermission again.
        cameraDeniedDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                cameraRationaleDialog.show();
                PerSettingUtils.getInstance(activity).jumpPermissionPage();
            }
        });
        cameraRationaleDialog = new ActivityDialogBuilder(activity);
        cameraRationaleDialog.setTitleText("拍照提示");
        cameraRationaleDialog.setContentText("开启相机，需要相机权限，请同意权限提示！");
        // Re-enters requestCameraPermission, which can land back on this dialog or the denied
        // dialog if the user refuses again.
        cameraRationaleDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                requestCameraPermission();
            }
        });

        // The storage pair is built the same way as the camera pair, with requestStoragePermission
        // as the retry action.
        storageDeniedDialog = new ActivityDialogBuilder(activity);
        storageDeniedDialog.setTitleText("存储提示");
        storageDeniedDialog.setContentText("当前应用缺少读取权限，无法正常拍照\n现在去开启权限");
        storageDeniedDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                storageRationaleDialog.show();
                PerSettingUtils.getInstance(activity).jumpPermissionPage();
            }
        });
        storageRationaleDialog = new ActivityDialogBuilder(activity);
        storageRationaleDialog.setTitleText("存储提示");
        storageRationaleDialog.setContentText("该操作，需要读取内存权限，请同意权限提示！");
        storageRationaleDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                requestStoragePermission();
            }
        });


        // Built like the other pairs, but the confirm listeners here call storageRationaleDialog
        // and requestStoragePermission.
        audioDeniedDialog = new ActivityDialogBuilder(activity);
        audioDeniedDialog.setTitleText("录音提示");
        audioDeniedDialog.setContentText("当前应用缺少麦克风权限，无法正常拍照\n现在去开启权限");
        audioDeniedDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                storageRationaleDialog.show();
                PerSettingUtils.getInstance(activity).jumpPermissionPage();
            }
        });
        audioRationaleDialog = new ActivityDialogBuilder(activity);
        audioRationaleDialog.setTitleText("录音提示");
        audioRationaleDialog.setContentText("该操作，需要读取麦克风权限，请同意权限提示！");
        audioRationaleDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                requestStoragePermission();
            }
        });

    }

    /**
     * Below API 23 the callback fires at once with code 1 and no prompt. Otherwise a new
     * RxPermissions instance handles CAMERA, and each emitted Permission leads to one of three
     * outcomes: a grant, a retryable denial or a permanent denial.
     */
    public void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only this method applies RxSchedulerUtils.Obs_io_main() to the stream; the other two
            // request methods subscribe to it as returned.
            new RxPermissions(activity).requestEach(Manifest.permission.CAMERA).compose(RxSchedulerUtils.Obs_io_main()).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Throwable {
                    // 获取权限成功
                    if (permission.granted) {
                        if (resultCallback != null) {
                            resultCallback.itemClick(1, true);
                        }

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 拒绝但不勾选不再询问，这个时候还能继续申请
                        cameraRationaleDialog.show();
                    } else {
                        // 拒绝勾选不再询问
                        cameraDeniedDialog.show();
                    }
                }
            });
        } else {
            // Android 6.0 以下无需运行时申请权限
            if (resultCallback != null) {
                resultCallback.itemClick(1, true);
            }
        }

    }

    /**
     * Uses the same three-way handling as requestCameraPermission, but without the scheduler
     * transform, and a grant is reported with code 3 rather than 1.
     */
    public void requestCameraPermissionDirect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(activity).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Throwable {
                    // 获取权限成功
                    if (permission.granted) {
                        if (resultCallback != null) {
                            resultCallback.itemClick(3, true);
                        }

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 拒绝但不勾选不再询问，这个时候还能继续申请
                        cameraRationaleDialog.show();
                    } else {
                        // 拒绝勾选不再询问
                        cameraDeniedDialog.show();
                    }
                }
            });
        } else {
            // Android 6.0 以下无需运行时申请权限
            if (resultCallback != null) {
                resultCallback.itemClick(1, true);
            }
        }

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE and reports a grant as code 2. A retryable denial shows
     * storageRationaleDialog and a permanent one shows storageDeniedDialog.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(activity).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Throwable {
                    // 获取权限成功
                    if (permission.granted) {
                        if (resultCallback != null) {
                            resultCallback.itemClick(2, true);
                        }

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 拒绝但不勾选不再询问，这个时候还能继续申请
                        storageRationaleDialog.show();
                    } else {
                        // 拒绝勾选不再询问
                        storageDeniedDialog.show();
                    }
                }
            }, new Consumer<Throwable>() {
                // Because an error consumer is supplied, RxJava does not send a stream error to
                // its global error handler. The error is dropped, so neither the callback nor a
                // dialog follows it.
                @Override
                public void accept(Throwable throwable) throws Throwable {

                }
            });
        } else {
            // Android 6.0 以下无需运行时申请权限
            if (resultCallback != null) {
                // The pre-API-23 path reports code 2 without showing any prompt.
                resultCallback.itemClick(2, true);
            }
        }

    }


}
