/*
 * Hosts a camera view built in code inside the binding's photo container and gates its use on
 * permission results delivered to itemClick. onCreateView creates the view with the stored side,
 * flash and image mode, then checks the camera permission at once and again every second until the
 * first result arrives. A granted camera result configures the camera. A granted storage result,
 * which takePhoto asks for, captures a photo whose path returns through onLoadImage to the photo
 * callback. Setters keep values in fields and push them to the view only when it exists, so
 * earlier values are applied at creation.
 */
package com.elledex.saas.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.elledex.saas.databinding.FragmentCameraXBinding;
import com.elledex.saas.helper.PermissionHelper2;
import com.elledex.saas.inter.DataCallBack;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.ui.widget.listener.ImageCallbackListener;
import com.elledex.saas.ui.widget.photox.NewCameraViewX;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.elledex.saas.utils.RxSchedulerUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CameraXFragment extends Fragment implements ImageCallbackListener, OnData2Click<Integer, Boolean> {
    NewCameraViewX mCameraView;
    FragmentCameraXBinding mBinding;
    private DataCallBack<String> onPhotoCallBack;
    private DataCallBack<String> onPermissionCallBack;
    PermissionHelper2 permissionHelper;
    /**
     * True from the start of a capture until its image arrives in onLoadImage; while true, further
     * storage grants start no capture.
     */
    boolean isPhotoing = false;
    /**
     * Polling subscription; not bound to the lifecycle, so it is disposed either by the first
     * itemClick or in onDestroy.
     */
    private Disposable permissionDisposable;
    private boolean backCamera;
    private boolean flashOn;
    private int imageMode;
    /**
     * Request codes itemClick compares against to tell a camera result from a storage one.
     */
    public final static int PERMISSION_CAMERA_CODE = 1;
    public final static int PERMISSION_STORAGE_CODE = 2;
    /**
     * Set by the first itemClick, granted or not; after that the polling tick no longer re-checks.
     */
    private boolean permissionFlag = false;
    /**
     * Last zoom requested; startPreview and resetCamera reapply it because a restarted preview may
     * not keep it.
     */
    private float videoZoom = 0;

    public void setOnPhotoCallBack(DataCallBack<String> photoCallBack) {
        this.onPhotoCallBack = photoCallBack;
    }

    public void setOnPermissionCallBack(DataCallBack<String> permissionCallBack) {
        this.onPermissionCallBack = permissionCallBack;
    }

    public static CameraXFragment newInstance() {
        return new CameraXFragment();
    }

    /**
     * Only asks for storage permission; the capture itself happens when the granted result reaches
     * itemClick. Must be called after onCreateView, which creates permissionHelper.
     */
    public void takePhoto() {
        permissionHelper.checkStorePermission();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentCameraXBinding.inflate(getLayoutInflater(), container, false);
        // The view must exist before initListener starts permission checks, because a granted
        // camera result calls initCamera on mCameraView.
        initView();
        initListener();
        return mBinding.getRoot();
    }

    private void initView() {
        mCameraView = new NewCameraViewX(getContext());
        // MATCH_PARENT on both axes makes the preview fill the photo container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(layoutParams);
        mCameraView.setImageCallbackListener(this);
        mCameraView.setBackCamera(backCamera);
        mCameraView.setFlash(flashOn);
        mCameraView.setImageMode(imageMode);
        mBinding.photoContainer.addView(mCameraView);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initListener() {
        permissionHelper = new PermissionHelper2(this, this);
        permissionHelper.checkCameraPermission();
        // Re-check the camera permission every second until a permission result arrives
        permissionDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        // Ticks after the first result do nothing, though itemClick also disposes
                        // this subscription.
                        if (!permissionFlag) {
                            permissionHelper.checkCameraPermission();
                        }
                    }
                });
    }

    private void initCamera() {
        mCameraView.setCameraConfig();
    }

    /**
     * Does nothing before the view exists. Otherwise it waits 200 ms, restarts the preview, then
     * after another 100 ms reapplies flash and zoom; startPreview does not set flash, hence this
     * second step. Both timers are bound to the fragment through RxLifecycleUtils.
     */
    public void resetCamera() {
        if (mBinding != null && mBinding.photoContainer != null) {
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulerUtils.Obs_io_main())
                    .to(RxLifecycleUtils.bindLifecycle(this))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            startPreview();
                            Observable.timer(100, TimeUnit.MILLISECONDS)
                                    .compose(RxSchedulerUtils.Obs_io_main())
                                    .to(RxLifecycleUtils.bindLifecycle(CameraXFragment.this))
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Throwable {
                                            mCameraView.setFlash(flashOn);
                                            mCameraView.setScaleZoom(videoZoom);
                                        }
                                    });

                        }
                    });
        }
    }

    @Override
    public void onLoadImage(String path, ImageView imageView) {
        // Cleared before notifying so the next storage grant can capture again.
        isPhotoing = false;
        LogUtil.e(path);
        if (onPhotoCallBack != null) {
            onPhotoCallBack.onResult(path);
        }
    }

    @Override
    public void itemClick(Integer requestCode, Boolean flag) {
        // Any result stops polling, including a denial.
        permissionFlag = true;
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
            permissionDisposable = null;
        }
        // A denial only reports a fixed message per request code through onPermissionCallBack, and
        // only if that callback is set; an unknown code does nothing.
        if (flag) {
            if (requestCode == PERMISSION_CAMERA_CODE) {
                if (flag) {
                    initCamera();
                }
            } else if (requestCode == PERMISSION_STORAGE_CODE) {
                if (flag) {
                    // A storage grant while a capture is pending is ignored, so two quick
                    // takePhoto calls yield one capture.
                    if (isPhotoing) {
                        return;
                    }
                    isPhotoing = true;
                    mCameraView.takePhoto();
                }
            }
        } else {
            if (onPermissionCallBack != null) {
                if (requestCode == PERMISSION_CAMERA_CODE) {
                    onPermissionCallBack.onResult("相机权限申请失败！");
                } else if (requestCode == PERMISSION_STORAGE_CODE) {
                    onPermissionCallBack.onResult("存储权限申请失败！");
                }
            }
        }
    }

    /**
     * Stored for initView and startPreview, and pushed to the live view if it exists.
     */
    public void setBackCamera(boolean backCamera) {
        this.backCamera = backCamera;
        if (mCameraView != null) {
            mCameraView.setBackCamera(backCamera);
        }
    }

    /**
     * Also reapplied in resetCamera's second step, since startPreview leaves flash untouched.
     */
    public void setFlash(boolean on) {
        flashOn = on;
        if (mCameraView != null) {
            mCameraView.setFlash(on);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCameraView.onConfigurationChanged(newConfig);
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
        if (mCameraView != null) {
            mCameraView.setImageMode(imageMode);
        }
    }

    /**
     * Reapplies side, image mode and zoom before starting, so changes made while stopped take
     * effect; flash is not set here.
     */
    public void startPreview() {
        if (mCameraView != null) {
            mCameraView.setBackCamera(backCamera);
            mCameraView.setImageMode(imageMode);
            mCameraView.setScaleZoom(videoZoom);
            mCameraView.startPreview();
        }
    }

    public void stopPreview() {
        if (mCameraView != null) {
            mCameraView.stopPreview();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the one-second polling if no permission result ever arrived.
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
            permissionDisposable = null;
        }
        super.onDestroy();
    }

    public void setVideoZoom(float videoZoom) {
        this.videoZoom = videoZoom;
        if (mCameraView != null) {
            mCameraView.setScaleZoom(videoZoom);
        }
    }
}
