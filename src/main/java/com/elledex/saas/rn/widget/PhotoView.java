/*
 * Builds a full camera screen: a container for a CameraPreview, plus shutter, gallery, flash and
 * zoom controls. The constructor calls initView to find the child views, then initPermission to
 * create the PermissionHelper and ask for camera permission, then initListener to wire clicks and
 * a lifecycle observer; the shutter listener relies on permissionHelper already existing. The
 * helper reports back through one callback: code 1 means the camera result, which creates the
 * preview, and code 2 means the storage result, which takes a picture. The preview itself is
 * created on resume and dropped on stop or destroy.
 */
package com.elledex.saas.rn.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.helper.PermissionHelper;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.inter.OnDataClick;
import com.elledex.saas.ui.widget.photo.CameraPreview;
import com.elledex.saas.utils.ScreenUtil;

public class PhotoView extends RelativeLayout {

    /**
     * Host activity. It owns the lifecycle being observed, receives the gallery pick result and
     * backs the PermissionHelper.
     */
    AppCompatActivity activity;
    CameraPreview mPreview;
    RelativeLayout photoContainer;
    RelativeLayout rlTakePhoto;
    ImageView ivLight;
    ImageView ivGallery;
    TextView tv1x;
    TextView tv2x;
    PermissionHelper permissionHelper;
    /**
     * Set just before takePicture and cleared in its callback, so shutter presses during a capture
     * are ignored.
     */
    private boolean isPhotoing = false;


    /**
     * The order matters: the listeners set up in initListener use the views found by initView and
     * the helper built by initPermission.
     */
    public PhotoView(AppCompatActivity context) {
        super(context);
        activity = context;
        initView(context);
        initPermission();
        initListener();
    }


    public void initView(Context context) {
        // Inflates into this view, so the lookups below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_photo, this);
        photoContainer = findViewById(R.id.photo_container);
        rlTakePhoto = findViewById(R.id.rl_take_photo);
        ivLight = findViewById(R.id.iv_light);
        ivGallery = findViewById(R.id.iv_gallery);
        tv1x = findViewById(R.id.tv_1x);
        tv2x = findViewById(R.id.tv_2x);
    }


    public void initListener() {

        rlTakePhoto.setOnClickListener(v -> {
            // No photo is taken here. The capture happens in the permission callback once storage
            // access reports code 2 with success.
            permissionHelper.checkStorePermission();
        });

        ivGallery.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The pick result goes to the activity's onActivityResult under request code 105, not
            // to this view.
            activity.startActivityForResult(intent, 105);
        });


        ivLight.setOnClickListener(v -> {
            mPreview.toggleFlash();
            // The icon's selected state is flipped on its own, beside toggleFlash; it is never
            // read back from the preview.
            ivLight.setSelected(!ivLight.isSelected());
        });

        tv1x.setOnClickListener(v -> {
            // setSel enlarges and highlights the chosen zoom label and shrinks the other one.
            mPreview.setScale(1);
            setSel(tv1x, true);
            setSel(tv2x, false);
        });

        tv2x.setOnClickListener(v -> {
            // The second label passes 4 to setScale.
            mPreview.setScale(4);
            setSel(tv1x, false);
            setSel(tv2x, true);
        });

        // The preview is added on resume when none is shown and removed on stop or destroy, so
        // mPreview is null while the activity is stopped.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                switch (event) {
                    case ON_RESUME:
                        initCamera();
                        break;
                    case ON_STOP:
                    case ON_DESTROY:
                        if (mPreview != null) {
                            photoContainer.removeView(mPreview);
                            mPreview = null;
                        }
                        break;
                }
            }
        });

    }

    public void initPermission() {
        permissionHelper = new PermissionHelper(activity, new OnData2Click<Integer, Boolean>() {
            @Override
            public void itemClick(Integer data, Boolean success) {
                // data carries the request code: 1 for camera, 2 for storage. success is the grant
                // result.
                if (data == 1) {
                    if (success) {
                        // 有相机权限
                        initCamera();
                    }

                } else if (data == 2) {
                    // 存储权限
                    if (success) {
                        // Drops a second capture request while one is still pending.
                        if (isPhotoing) return;
                        isPhotoing = true;
                        mPreview.takePicture(new OnDataClick<Uri>() {
                            @Override
                            public void itemClick(Uri data) {
                                isPhotoing = false;
                            }
                        });
                    }
                }
            }
        });
        // Runs at construction. On success initCamera is called here, and again on each
        // ON_RESUME, which adds a preview only when the one before was removed.
        permissionHelper.checkCameraPermission();
    }

    /**
     * Adds a CameraPreview at 375 dp square unless one is already shown. The lifecycle observer
     * removes the current one on stop.
     */
    private void initCamera() {
        if (mPreview != null) return;
        mPreview = new CameraPreview(getContext());
        photoContainer.addView(mPreview, new LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_375), ScreenUtil.dpInt2px(R.dimen.dp_375)));
    }

    /**
     * Restyles a zoom label. Selected labels get a 32 dp box, 12 dp text, color_efe01b and the _50
     * shape; unselected ones get 22 dp, 9 dp, white and the _35 shape. The text size is set in
     * pixels because ScreenUtil has already converted it.
     */
    private void setSel(TextView tv, boolean sel) {
        if (sel) {
            tv.setWidth(ScreenUtil.dpInt2px(R.dimen.dp_32));
            tv.setHeight(ScreenUtil.dpInt2px(R.dimen.dp_32));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_12));
            tv.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_efe01b));
            tv.setBackgroundResource(R.drawable.shape_round_00_50);
        } else {

            tv.setWidth(ScreenUtil.dpInt2px(R.dimen.dp_22));
            tv.setHeight(ScreenUtil.dpInt2px(R.dimen.dp_22));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_9));
            tv.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_white));
            tv.setBackgroundResource(R.drawable.shape_round_00_35);

        }
    }

}
