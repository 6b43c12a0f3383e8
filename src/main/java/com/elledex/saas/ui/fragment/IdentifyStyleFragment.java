/*
 * Shows a CameraPreview in a container and lets the user take a photo, switch between two zoom
 * levels, toggle the flash, or pick an image from the system gallery. A PermissionHelper built on
 * the current activity answers through a callback: code 1 builds the preview, code 2 takes a
 * picture guarded by isPhotoing. The preview follows the fragment's visibility: onStop removes it
 * and clears the field, and onResume builds a new one whenever the field is null.
 */
package com.elledex.saas.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.base.ui.BaseFragment;
import com.elledex.saas.databinding.FragmentIdentifyStyleBinding;
import com.elledex.saas.helper.PermissionHelper;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.inter.OnDataClick;
import com.elledex.saas.ui.widget.photo.CameraPreview;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.ScreenUtil;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 图片识别
 */
public class IdentifyStyleFragment extends BaseFragment {

    FragmentIdentifyStyleBinding mBinding;
    /**
     * Null from onStop until onResume builds a new one; the click handlers use it while the
     * fragment is visible.
     */
    CameraPreview mPreview;
    PermissionHelper permissionHelper;
    /**
     * Set by a granted shutter request and cleared in the takePicture callback.
     */
    private boolean isPhotoing = false;

    public static IdentifyStyleFragment newInstance() {
        return new IdentifyStyleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentIdentifyStyleBinding.inflate(inflater, container, false);
        initView();
        initListener();
        return mBinding.getRoot();
    }

    public void initView() {
        // The helper is tied to the activity that ActivityManagers reports as current, not taken
        // from this fragment's host.
        permissionHelper = new PermissionHelper(
                ActivityManagers.getInstance().currentActivity(),
                new OnData2Click<Integer, Boolean>() {
                    @Override
                    public void itemClick(Integer permissionCode, Boolean granted) {
                        // Unboxed Integer compared with an int literal, so this is a value
                        // comparison.
                        if (permissionCode == 1) {
                            if (granted) {
                                // 初始化相机
                                initCamera();
                            }
                        } else if (permissionCode == 2) {
                            if (granted) {
                                // 拍照
                                if (isPhotoing) {
                                    return;
                                }
                                isPhotoing = true;
                                // isPhotoing clears only when takePicture calls back. Until then,
                                // further shutter requests are ignored.
                                mPreview.takePicture(new OnDataClick<Uri>() {
                                    @Override
                                    public void itemClick(Uri data) {
                                        isPhotoing = false;
                                    }
                                });
                            }
                        }
                    }
                }
        );
        // Checked once per view creation; a grant then builds the preview through initCamera.
        permissionHelper.checkCameraPermission();
    }

    public void initListener() {
        mBinding.goBack.setOnClickListener(view -> {
            getLifecycleActivity().finish();
        });
        // Shutter taps pass at most once per 1000 ms before the permission check decides whether a
        // picture is taken.
        delayClick(mBinding.rlTakePhoto, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                permissionHelper.checkStorePermission();
            }
        }, 1000);
        delayClick(mBinding.tv1x, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                // The 1x label passes scale 1 to the preview; the 2x label below passes 4.
                mPreview.setScale(1);
                setSel(mBinding.tv1x, true);
                setSel(mBinding.tv2x, false);
            }
        }, 1000);
        delayClick(mBinding.tv2x, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                mPreview.setScale(4);
                setSel(mBinding.tv1x, false);
                setSel(mBinding.tv2x, true);
            }
        }, 1000);
        mBinding.ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state is flipped along with the flash so the icon shows the
                // toggled mode.
                mPreview.toggleFlash();
                mBinding.ivLight.setSelected(!mBinding.ivLight.isSelected());
            }
        });
        mBinding.ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The system picker is limited to images, and its result returns under request
                // code 105.
                startActivityForResult(intent, 105);
            }
        });
    }

    /**
     * Same label styling as the photo screen: dp_32 square, dp_12 text and color_efe01b when
     * selected, dp_22 square, dp_9 text and white otherwise.
     */
    private void setSel(TextView textView, boolean isSel) {
        if (isSel) {
            textView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_32), ScreenUtil.dpInt2px(R.dimen.dp_32)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_12));
            textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_efe01b));
            textView.setBackgroundResource(R.drawable.shape_round_00_50);
        } else {
            textView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_22), ScreenUtil.dpInt2px(R.dimen.dp_22)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_9));
            textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_white));
            textView.setBackgroundResource(R.drawable.shape_round_00_35);
        }
    }

    /**
     * A preview made before the camera permission was granted holds no camera; the one the grant
     * builds takes its place.
     */
    private void initCamera() {
        // Removing the old preview first keeps at most one preview in the container.
        mBinding.photoContainer.removeView(mPreview);
        mPreview = new CameraPreview(getContext());
        mBinding.photoContainer.addView(mPreview);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Taking the preview out releases its camera; nulling the field makes onResume build and
        // add a fresh preview when the fragment returns.
        mBinding.photoContainer.removeView(mPreview);
        mPreview = null;
    }

    /**
     * On the first resume the field may still be null because the grant has not arrived, so a
     * preview can be built here and then replaced by initCamera when permission comes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPreview == null) {
            initCamera();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the preview from the container before the view hierarchy is torn down; after
        // onStop the field may already be null.
        mBinding.photoContainer.removeView(mPreview);
        super.onDestroyView();
    }
}
