/*
 * Runs the same permission flow as the activity version but for a Fragment: camera, storage and
 * microphone requests go through RxPermissions built on the fragment, and each grant reaches
 * callBack as 1 for camera, 2 for storage or 3 for gallery or recording, always with true. Six
 * ConfirmDialogs, two per permission, are made in the constructor from the fragment's context. A
 * denial the system can still prompt for shows the rationale dialog, whose confirm requests again.
 * A permanent denial shows the settings dialog, which reopens the rationale dialog and jumps to
 * the permission page.
 */
package com.elledex.saas.helper;

import android.Manifest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.inter.OnViewClick;
import com.elledex.saas.ui.dialog.ConfirmDialog;
import com.elledex.saas.utils.PerSettingUtils;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

public class PermissionHelper2 {

    /**
     * Each permission has a rationale dialog that re-requests and a Two dialog that leads to the
     * settings page.
     */
    ConfirmDialog perCameraDialog;
    ConfirmDialog perCameraTwoDialog;
    ConfirmDialog perStoreDialog;
    ConfirmDialog perStoreTwoDialog;
    ConfirmDialog perRecordDialog;
    ConfirmDialog perRecordTwoDialog;
    /**
     * Whether the camera dialogs' retry asks again for the gallery rather than the camera.
     */
    boolean retryGallery;
    private Fragment fragment;

    /**
     * Only ever called with true on a grant; each call checks for null, so a null callBack
     * silences all results.
     */
    OnData2Click<Integer, Boolean> callBack;

    /**
     * Every dialog takes fragment.getContext(), which is null until the fragment is attached, so
     * the helper relies on being built after attachment.
     */
    public PermissionHelper2(Fragment fragment, OnData2Click<Integer, Boolean> callBack) {
        this.fragment = fragment;
        this.callBack = callBack;
        // Observes the fragment's own lifecycle, not its view's, so the camera rationale dialog is
        // dismissed and cleared only when the fragment itself is destroyed; the other dialogs are
        // left alone.
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && perCameraDialog != null) {
                    perCameraDialog.dismiss();
                    perCameraDialog = null;
                }
            }
        });

        // Its handler reads perCameraDialog at click time, so creating this one first is harmless.
        perCameraTwoDialog = new ConfirmDialog(fragment.getContext());
        perCameraTwoDialog.setMessage("拍照提示", "当前应用缺少相机权限，无法正常拍照\n现在去开启权限");
        perCameraTwoDialog.setOnConfirmClick(new OnViewClick() {
            @Override
            public void onClick() {
                // The rationale dialog is put on screen before the jump so it is waiting when the
                // user returns from settings, ready to ask again.
                perCameraDialog.show();
                // The context is read from the fragment at click time, not kept from construction.
                PerSettingUtils.getInstance(fragment.getContext()).jumpPermissionPage();
            }
        });
        perCameraDialog = new ConfirmDialog(fragment.getContext());
        perCameraDialog.setMessage("拍照提示", "开启相机，需要相机权限，请同意权限提示！");
        perCameraDialog.setOnConfirmClick(new OnViewClick() {
            @Override
            public void onClick() {
                // retryGallery decides which method repeats, so the code reported after a retried
                // grant matches the first request: 3 after a gallery check, 1 after a camera
                // check.
                if (retryGallery) {
                    checkGalleryPermission();
                } else {
                    checkCameraPermission();
                }
            }
        });

        perStoreTwoDialog = new ConfirmDialog(fragment.getContext());
        perStoreTwoDialog.setMessage("拍照提示", "当前应用缺少读取权限，无法正常拍照\n现在去开启权限");
        perStoreTwoDialog.setOnConfirmClick(new OnViewClick() {
            @Override
            public void onClick() {
                perStoreDialog.show();
                PerSettingUtils.getInstance(fragment.getContext()).jumpPermissionPage();
            }
        });
        perStoreDialog = new ConfirmDialog(fragment.getContext());
        perStoreDialog.setMessage("拍照提示", "拍照，需要读取内存权限，请同意权限提示！");
        perStoreDialog.setOnConfirmClick(new OnViewClick() {
            @Override
            public void onClick() {
                // The storage dialogs serve only checkStorePermission, so the retry needs no flag.
                checkStorePermission();
            }
        });

        perRecordTwoDialog = new ConfirmDialog(fragment.getContext());
        perRecordTwoDialog.setMessage("录音提示", "当前应用缺少麦克风权限，无法正常录音\n现在去开启权限");
        perRecordTwoDialog.setOnConfirmClick(new OnViewClick() {
            @Override
            public void onClick() {
                perRecordDialog.show();
                PerSettingUtils.getInstance(fragment.getContext()).jumpPermissionPage();
            }
        });
        perRecordDialog = new ConfirmDialog(fragment.getContext());
        perRecordDialog.setMessage("录音提示", "录音，需要麦克风权限，请同意权限提示！");
        perRecordDialog.setOnConfirmClick(new OnViewClick() {
            @Override
            public void onClick() {
                checkRecordPermission();
            }
        });

    }

    /**
     * Reports 1 when CAMERA is granted; clearing retryGallery makes the shared camera dialogs
     * retry this method.
     */
    public void checkCameraPermission() {
        retryGallery = false;
        // Before Android M (API 23) permissions are granted at install time, so code 1 goes
        // straight to callBack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requesting through the fragment rather than an activity; requestEach emits one
            // Permission for the single name asked, so accept runs once per call.
            new RxPermissions(fragment).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Throwable {
                    if (permission.granted) {
                        if (callBack != null) {
                            callBack.itemClick(1, true);
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied but still promptable: explain, and the confirm asks again.
                        perCameraDialog.show();
                    } else {
                        // Denied with the system prompt suppressed, so only the settings page can
                        // grant it now.
                        perCameraTwoDialog.show();
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.itemClick(1, true);
            }
        }
    }

    public void checkStorePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // WRITE_EXTERNAL_STORAGE follows the same branches, reporting 2 on a grant.
            new RxPermissions(fragment).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Throwable {
                    if (permission.granted) {
                        if (callBack != null) {
                            callBack.itemClick(2, true);
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        perStoreDialog.show();
                    } else {
                        perStoreTwoDialog.show();
                    }
                }
            }, new Consumer<Throwable>() {
                // An error from the request stops here; neither callBack nor a dialog is reached.
                @Override
                public void accept(Throwable e) throws Throwable {
                }
            });
        } else {
            if (callBack != null) {
                callBack.itemClick(2, true);
            }
        }
    }

    /**
     * Asks for CAMERA and shares the camera dialogs, whose retry then asks for the gallery again,
     * so a grant that follows reports 3 too.
     */
    public void checkGalleryPermission() {
        // Set before the request so the camera dialogs' retry comes back here and a later grant
        // still reports 3.
        retryGallery = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(fragment).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Throwable {
                    if (permission.granted) {
                        if (callBack != null) {
                            callBack.itemClick(3, true);
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        perCameraDialog.show();
                    } else {
                        perCameraTwoDialog.show();
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.itemClick(3, true);
            }
        }
    }

    /**
     * Reports 3 like checkGalleryPermission, so callBack cannot tell the two apart. A denial opens
     * the recording dialogs, whose retry asks for RECORD_AUDIO again.
     */
    public void checkRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Denials go to the recording dialogs, chosen by the same rationale test as the other
            // checks.
            new RxPermissions(fragment).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Throwable {
                    if (permission.granted) {
                        if (callBack != null) {
                            callBack.itemClick(3, true);
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        perRecordDialog.show();
                    } else {
                        perRecordTwoDialog.show();
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.itemClick(3, true);
            }
        }
    }
}
