/*
 * Gates camera and storage features behind Android runtime permissions and reports success to a
 * caller-supplied listener with an integer code and true. The codes are 1 for camera, 2 for
 * storage, and 3 for camera granted through the retry path. The constructor builds four dialogs:
 * the rationale dialogs start an RxPermissions request when confirmed, and the denied dialogs open
 * the app settings screen. The public check methods only test the current grant and, when it is
 * missing, show a rationale dialog first. The system prompt appears only after the user confirms
 * that dialog. Below API 23 every check reports success at once.
 */
package com.elledex.saas.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elledex.saas.inter.OnViewClick;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.common.widget.dialog.ActivityDialogBuilder;
import com.elledex.saas.utils.PerSettingUtils;
import com.elledex.saas.utils.LogUtil;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

/**
 *  权限工具类
 */
public class RxPermissionHelper2 {

    /**
     * Rationale dialogs lead into a new system request. Denied dialogs lead to app settings,
     * because once the system stops prompting the user can only grant the permission there.
     */
    ActivityDialogBuilder cameraRationaleDialog;//拍照 =》 动态申请
    ActivityDialogBuilder cameraDeniedDialog;//拍照 =》 拒绝
    ActivityDialogBuilder storageRationaleDialog;//读写 =》 动态申请
    ActivityDialogBuilder storageDeniedDialog;//读写=》 拒绝

    /**
     * Receives (code, true); every call in this class passes true, so a denial is signalled by a
     * dialog rather than by the callback.
     */
    OnData2Click<Integer,Boolean> callback;
    private Fragment fragment;

    private ActivityResultLauncher<String> cameraLauncher;
    private ActivityResultLauncher<String> storageLauncher;

    public RxPermissionHelper2(Fragment fragment, OnData2Click<Integer,Boolean> callback) {
        this.fragment = fragment;
        this.callback = callback;

        // On ON_DESTROY this dismisses the camera rationale dialog and clears its field so that it
        // is not left showing for a destroyed fragment; the other three dialogs are not touched
        // here.
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (cameraRationaleDialog != null) {
                        cameraRationaleDialog.dismiss();
                        cameraRationaleDialog = null;
                    }
                }
            }
        });

        // Dialog contexts come from the fragment at construction time, so the fragment must
        // already be attached when this helper is created.
        cameraDeniedDialog = new ActivityDialogBuilder(fragment.getContext());
        cameraDeniedDialog.setTitleAndMessage("拍照提示","当前应用缺少相机权限，无法正常拍照\n现在去开启权限");
        cameraDeniedDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                PerSettingUtils.getInstance(fragment.getContext()).jumpPermissionPage();
            }
        });

        cameraRationaleDialog = new ActivityDialogBuilder(fragment.getContext());
        cameraRationaleDialog.setTitleAndMessage("拍照提示","使用该功能需要访问您的相机，拍摄照片，申请使用系统的相机权限！");
        // Confirming the rationale is what actually triggers the system permission prompt for the
        // camera.
        cameraRationaleDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                //再次去申请权限
                requestCameraPermission();
            }
        });

        storageDeniedDialog = new ActivityDialogBuilder(fragment.getContext());
        storageDeniedDialog.setTitleAndMessage("拍照提示","当前应用缺少读取权限，无法正常拍照\n现在去开启权限");
        storageDeniedDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                PerSettingUtils.getInstance(fragment.getContext()).jumpPermissionPage();
            }
        });

        storageRationaleDialog = new ActivityDialogBuilder(fragment.getContext());
        storageRationaleDialog.setTitleAndMessage("拍照提示","使用该功能需要访问您的文件，申请使用系统的外部存储权限！");
        storageRationaleDialog.setOnConfirmListener(new OnViewClick() {
            @Override
            public void onClick() {
                //再次去申请权限
                requestStoragePermission();
            }
        });

        // registerForActivityResult must be called before the fragment is created, which is why
        // both launchers are set up in the constructor. A grant reports code 1; anything else
        // shows the camera denied dialog.
        cameraLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean isGranted) {
                if (isGranted) {
                    callback.itemClick(1, true);
                } else {
                    cameraDeniedDialog.show();
                }
            }
        });

        // Same contract as the camera launcher, but for storage: a grant reports code 2, otherwise
        // the storage denied dialog is shown.
        storageLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean isGranted) {
                if (isGranted) {
                    callback.itemClick(2, true);
                } else {
                    storageDeniedDialog.show();
                }
            }
        });
    }

    /**
     * requestEach emits one Permission result for CAMERA and branches three ways. A grant reports
     * code 1. A denial where the system still allows asking again reshows the rationale dialog,
     * which repeats until the user grants or permanently refuses. A permanent refusal shows the
     * denied dialog, which points to settings.
     */
    private void requestCameraPermission(){
        new RxPermissions(fragment)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Throwable {
                        if (permission.granted) {
                            if (callback != null) {
                                callback.itemClick(1, true);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            cameraRationaleDialog.show();
                        } else {
                            cameraDeniedDialog.show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A failed request is handled the same way as a permanent refusal.
                        cameraDeniedDialog.show();
                    }
                });
    }

    /**
     * Mirrors requestCameraPermission for WRITE_EXTERNAL_STORAGE, reporting code 2 on a grant.
     */
    private void requestStoragePermission(){
        //只有Android 6.0动态权限申请，手机会弹出授权框，如果是Android 5.0及以下，手机会默认先去授权，既安装时会看到的那样授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(fragment)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Throwable {
                            if (permission.granted) {
                                if (callback != null) {
                                    callback.itemClick(2, true);
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                storageRationaleDialog.show();
                            } else {
                                storageDeniedDialog.show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                        }
                    });
        }else {
            // Below API 23 permissions are granted at install time, so success is reported without
            // asking.
            if (callback != null) {
                callback.itemClick(2, true);
            }
        }
    }

    /**
     * 检查相机权限
     */
    public void checkCameraPermission(){
        // checkSelfPermission on Context exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Logs the raw check value: 0 is PackageManager.PERMISSION_GRANTED and -1 is
            // PERMISSION_DENIED.
            LogUtil.d("权限申请结果="+fragment.getContext().checkSelfPermission(Manifest.permission.CAMERA));
            if (fragment.getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                callback.itemClick(1, true);
            } else {
                // No request is made here; the request happens only if the user confirms this
                // rationale dialog.
                cameraRationaleDialog.show();
            }
        }else {
            if (callback != null) {
                callback.itemClick(1, true);
            }
        }
    }

    /**
     * Unlike checkCameraPermission, this asks the system right away without a rationale dialog
     * first. A grant reports code 3 so the caller can tell a retry from a first check, while the
     * pre-API 23 path still reports code 1.
     */
    public void retryCameraPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(fragment)
                    .requestEach(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Throwable {
                            if (permission.granted) {
                                if (callback != null) {
                                    callback.itemClick(3, true);
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // The rationale and denied branches feed back into the same
                                // dialogs as the normal camera flow, so a later grant from those
                                // dialogs reports code 1, not 3.
                                cameraRationaleDialog.show();
                            } else {
                                cameraDeniedDialog.show();
                            }
                        }
                    });
        }else {
            if (callback != null) {
                callback.itemClick(1, true);
            }
        }
    }

    /**
     * 检查本地文件权限
     */
    public void checkStoragePermission(){
        // Same flow as checkCameraPermission for WRITE_EXTERNAL_STORAGE: report code 2 if already
        // granted, otherwise show the storage rationale dialog, whose confirm starts the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fragment.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                callback.itemClick(2, true);
            } else {
                storageRationaleDialog.show();
            }
        }else {
            if (callback != null) {
                callback.itemClick(2, true);
            }
        }
    }
}
