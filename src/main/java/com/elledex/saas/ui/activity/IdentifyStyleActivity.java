/*
 * Runs a camera screen that identifies a garment style from a photo. The photo is either taken
 * with the embedded CameraViewX or picked from the gallery. Permission checks report back through
 * itemClick with a code and a grant flag, and that method sets up the camera, takes a photo or
 * opens the gallery. Either image path is uploaded by ImageHelper, which returns a URL through
 * onResult. getIdentifyList then posts that URL, with the bearer token, to the identify endpoint
 * and shows the matches in IdentifyResultDialog. The shared isPhotoing flag blocks a second
 * capture while one is in flight, and each path that finishes a capture clears it.
 */
package com.elledex.saas.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.FragmentIdentifyPhotoBinding;
import com.elledex.saas.entity.IdentifyResultEntity;
import com.elledex.saas.helper.ImageHelper;
import com.elledex.saas.helper.PermissionHelper;
import com.elledex.saas.http.ApiHelper;
import com.elledex.saas.inter.DataCallBack;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.inter.OnDataClick;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.ui.dialog.ConfirmForceDialog;
import com.elledex.saas.ui.dialog.IdentifyResultDialog;
import com.elledex.saas.ui.dialog.LoadMsgDialog;
import com.elledex.saas.ui.widget.listener.ImageCallbackListener;
import com.elledex.saas.ui.widget.photox.CameraViewX;
import com.elledex.saas.ui.widget.photox.GlideEngine;
import com.elledex.saas.utils.GlideUtil;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IdentifyStyleActivity  extends BaseActivity implements DataCallBack<String>, OnData2Click<Integer, Boolean> {

    FragmentIdentifyPhotoBinding mBinding;
    CameraViewX mCameraView;
    PermissionHelper permissionHelper;
    ImageHelper imageHelper;
    /**
     * Read from the "token" intent extra. It is used both by ImageHelper and as the Bearer value
     * in the identify request header.
     */
    private String token;
    /**
     * Set only when a capture starts under code 2. It is cleared when the camera returns an image,
     * when a gallery pick arrives and when the identify request ends.
     */
    private boolean isPhotoing = false;
    IdentifyResultDialog identifyResultDialog;
    LoadMsgDialog loadMsgDialog;
    /**
     * Created on the first feedback tap and reused after that.
     */
    ConfirmForceDialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.black)
                .init();
        mBinding = FragmentIdentifyPhotoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Order matters: initListener attaches to mCameraView and to the dialogs made in initView,
        // and would hit null fields if it ran first.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        token = getIntent().getStringExtra("token");
        imageHelper = new ImageHelper(token);
    }

    private void initView() {
        loadMsgDialog = new LoadMsgDialog(this);
        permissionHelper = new PermissionHelper(this, this);
        identifyResultDialog = new IdentifyResultDialog(this);
        mCameraView = new CameraViewX(this);
        // The view is added in code rather than inflated, so its identify mode and size are set
        // here before it joins photoContainer.
        mCameraView.setIdentify(true);
        // MATCH_PARENT for both sides, so the preview fills photoContainer.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(layoutParams);
        mBinding.photoContainer.addView(mCameraView);
        // The camera is only configured once this check reports code 1 as granted through
        // itemClick.
        permissionHelper.checkCameraPermission();
    }

    private void initListener() {
        mCameraView.setImageCallbackListener(new ImageCallbackListener() {
            @Override
            public void onLoadImage(String path, ImageView imageView) {
                // The capture has produced an image, so another shutter tap may go through again.
                isPhotoing = false;
                GlideUtil.getInstance().setImgUrl(IdentifyStyleActivity.this, path, mBinding.ivCurrent);
                mBinding.ivCurrent.setVisibility(View.VISIBLE);
                // INVISIBLE hides the live preview but keeps its space in the layout, while
                // ivCurrent shows the captured frame.
                mBinding.photoContainer.setVisibility(View.INVISIBLE);
                loadMsgDialog.setMsg("正在提交...");
                loadMsgDialog.show();
                // The upload result comes back through onResult, which starts the identify
                // request.
                imageHelper.uploadSingleImage(path, IdentifyStyleActivity.this);
            }
        });
        mBinding.goBack.setOnClickListener(v -> finish());
        // Retake restores the live preview and hides the still, reversing what a capture or a
        // gallery pick did.
        identifyResultDialog.setPhotoClick(v -> {
            mBinding.photoContainer.setVisibility(View.VISIBLE);
            mBinding.ivCurrent.setVisibility(View.GONE);
            identifyResultDialog.dismiss();
        });
        identifyResultDialog.setGoBackCLick(v -> finish());
        identifyResultDialog.setFeedbackClick(v -> {
            if (feedbackDialog == null) {
                feedbackDialog = new ConfirmForceDialog(IdentifyStyleActivity.this);
                feedbackDialog.setMessage("反馈成功", "感谢您的反馈，图图助手会继续学习图片知识哦！");
            }
            feedbackDialog.show();
        });
        identifyResultDialog.setOnDataClick(new OnDataClick<IdentifyResultEntity.IdentifyResultItem>() {
            @Override
            public void itemClick(IdentifyResultEntity.IdentifyResultItem data) {
                // finish is followed at once by overridePendingTransition so the custom exit
                // animation replaces the default one.
                EventEmitter.toIdentifyDetail(data);
                finish();
                overridePendingTransition(R.anim.anim_top_in, R.anim.anim_bottom_out);
            }
        });
        // The shutter only starts a permission check here; takePhoto runs later, inside itemClick
        // under code 2.
        delayClick(mBinding.rlTakePhoto, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                permissionHelper.checkStorePermission();
            }
        }, 1000);
        // The zoom buttons set the camera scale and swap which label is highlighted, so exactly
        // one of 1x and 2x looks selected.
        delayClick(mBinding.tv1x, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                mCameraView.setScale(1);
                setSel(mBinding.tv1x, true);
                setSel(mBinding.tv2x, false);
            }
        }, 1000);
        delayClick(mBinding.tv2x, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                mCameraView.setScale(2);
                setSel(mBinding.tv1x, false);
                setSel(mBinding.tv2x, true);
            }
        }, 1000);
        mBinding.ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraView.toggleFlash();
                // The icon's selected state is flipped independently as a visual mirror of the
                // flash, and the camera is not read back.
                mBinding.ivLight.setSelected(!mBinding.ivLight.isSelected());
            }
        });
        mBinding.ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.checkGalleryPermission();
            }
        });
    }

    @Override
    public void onResult(String resultData) {
        getIdentifyList(resultData);
    }

    private void getIdentifyList(String url) {
        Map<String, String> body = new HashMap<>();
        body.put("image_src", url);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);
        // The request is started on the UI thread so the dialog text can be changed even if the
        // upload callback arrives on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadMsgDialog.setMsg("正在识款...");
                // The call is composed through RxSchedulerUtils and bound to this activity through
                // RxLifecycleUtils before subscribing.
                ApiHelper.getHeader2("m-ai/identify", header, body)
                        .compose(RxSchedulerUtils.Obs_io_main())
                        .to(RxLifecycleUtils.bindLifecycle(IdentifyStyleActivity.this))
                        .subscribe(new Consumer<JsonObject>() {
                            @Override
                            public void accept(JsonObject result) throws Throwable {
                                loadMsgDialog.dismiss();
                                IdentifyResultEntity entity = GsonUtils.jsonToObj(result, IdentifyResultEntity.class);
                                // The item list sits two data levels down in the response entity.
                                identifyResultDialog.setData(entity.getData().getData());
                                identifyResultDialog.show();
                                mBinding.photoContainer.setVisibility(View.INVISIBLE);
                                isPhotoing = false;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                loadMsgDialog.dismiss();
                                // On any failure, an empty list is shown in the same dialog, so
                                // the retake and feedback actions are still offered.
                                identifyResultDialog.setData(new ArrayList<>());
                                identifyResultDialog.show();
                                mBinding.photoContainer.setVisibility(View.INVISIBLE);
                                isPhotoing = false;
                            }
                        });
            }
        });
    }

    /**
     * Selected gives a 32dp box with 12dp text, and unselected gives 22dp with 9dp text. Both
     * replace the view's layout params with new LinearLayout ones that carry only a width and
     * height.
     */
    private void setSel(TextView tvView, boolean sel) {
        if (sel) {
            tvView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_32), ScreenUtil.dpInt2px(R.dimen.dp_32)));
            tvView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_12));
            tvView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_efe01b));
            tvView.setBackgroundResource(R.drawable.shape_round_00_50);
        } else {
            tvView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_22), ScreenUtil.dpInt2px(R.dimen.dp_22)));
            tvView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_9));
            tvView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_white));
            tvView.setBackgroundResource(R.drawable.shape_round_00_35);
        }
    }

    private void initCamera() {
        mCameraView.setCameraConfig();
        // After configuring the camera, 2x is highlighted as the starting choice; setScale is not
        // called here.
        setSel(mBinding.tv1x, false);
        setSel(mBinding.tv2x, true);
    }

    @Override
    protected void onDestroy() {
        // The camera and the upload helper are released before super.onDestroy.
        mCameraView.onDestroy();
        imageHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void itemClick(Integer permissionCode, Boolean granted) {
        // granted is whether the step was allowed. A false value does nothing for every code.
        if (permissionCode == 1) {
            if (granted) {
                // initCamera is posted to the view's queue rather than called directly, so it runs
                // after this callback returns even when the grant arrives during onCreate.
                mCameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        initCamera();
                    }
                });
            }
        } else if (permissionCode == 2) {
            if (granted) {
                // Repeated grants or taps while a capture is pending are dropped here until
                // isPhotoing is cleared.
                if (isPhotoing) return;
                isPhotoing = true;
                mCameraView.takePhoto();
            }
        } else if (permissionCode == 3) {
            if (granted) {
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> list) {
                                isPhotoing = false;
                                // The picker allows at most one item, so only index 0 is read; its
                                // real path is what gets uploaded.
                                String path = list.get(0).getRealPath();
                                GlideUtil.getInstance().setImgUrl(IdentifyStyleActivity.this, path, mBinding.ivCurrent);
                                mBinding.ivCurrent.setVisibility(View.VISIBLE);
                                mBinding.photoContainer.setVisibility(View.INVISIBLE);
                                // The gallery path shows "uploading" where the camera path shows
                                // "submitting", and then both call the same upload.
                                loadMsgDialog.setMsg("正在上传...");
                                loadMsgDialog.show();
                                imageHelper.uploadSingleImage(path, IdentifyStyleActivity.this);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    }

}
