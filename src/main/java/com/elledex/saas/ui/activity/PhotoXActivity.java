/*
 * Camera screen for filling an ordered list of photo slots, parsed from the launching intent's
 * JSON, by shooting with an embedded CameraViewX or picking one gallery image, then uploading the
 * whole list through ImageHelper. currentIndex is the shared cursor: the adapter highlight, the
 * sample image in ivShow, capture handlers and setPhotoStatue all read the slot it points at.
 * Permission results and shutter presses come back through itemClick, whose type code decides
 * between configuring the camera, taking a picture or opening the gallery. setPhotoStatue switches
 * the bottom bar between capture controls and review controls for the current slot. When the
 * upload completes, the result list is emitted through EventEmitter and the screen finishes.
 */
package com.elledex.saas.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityPhotoXBinding;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.helper.ImageHelper;
import com.elledex.saas.helper.PermissionHelper;
import com.elledex.saas.inter.DataCallBack;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.ui.adapter.PhotoAdapter;
import com.elledex.saas.ui.dialog.LoadMsgDialog;
import com.elledex.saas.ui.widget.listener.CameraListener;
import com.elledex.saas.ui.widget.listener.ClickListener;
import com.elledex.saas.ui.widget.listener.IObtainCameraView;
import com.elledex.saas.ui.widget.listener.ImageCallbackListener;
import com.elledex.saas.ui.widget.photox.CameraViewX;
import com.elledex.saas.ui.widget.photox.CustomCameraConfig;
import com.elledex.saas.ui.widget.photox.GlideEngine;
import com.elledex.saas.utils.GlideUtil;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.PathUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.elledex.saas.utils.ToastUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PhotoXActivity extends BaseActivity implements OnData2Click<Integer, Boolean>, IObtainCameraView {
    ActivityPhotoXBinding mBinding;
    /**
     * Slot list passed to PhotoAdapter; every later insert, remove or image change here is
     * followed by a notify call so the strip redraws.
     */
    List<PhotoItem> mData = new ArrayList<>();
    PhotoAdapter mAdapter;

    PermissionHelper permissionHelper;

    private CameraViewX mCameraView;
    LoadMsgDialog loadMsgDialog;

    LinearLayoutManager linearLayoutManager;

    /**
     * Selected slot; an intent value of -1 is turned into the trailing extra slot when userMore is
     * set.
     */
    int currentIndex;
    private String token;
    /**
     * When true, one extra trailing entry is appended in initData and stripped again before
     * upload, and the completeness check on upload is skipped.
     */
    boolean userMore;
    private ImageHelper imageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.black)
                .init();
        mBinding = ActivityPhotoXBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // Defaults to the first slot when the launcher passes no index.
        currentIndex = getIntent().getIntExtra("index", 0);
        token = getIntent().getStringExtra("token");
        userMore = getIntent().getBooleanExtra("userMore", false);
        imageHelper = new ImageHelper(token);

        String list = getIntent().getStringExtra("data");

        // With no data extra, mData stays the empty list from its initializer and no trailing
        // entry is added even when userMore is set.
        if (!TextUtils.isEmpty(list)) {
            mData = GsonUtils.jsonToList(list, new TypeToken<List<PhotoItem>>() {
            });
            if (mData == null || mData.size() == 0) {
                mData = new ArrayList<>();
            }
            // Example: three parsed items with userMore give four entries, and an index of -1
            // becomes 3, the appended entry.
            if (userMore) {
                mData.add(new PhotoItem(true));
                if (currentIndex == -1) {
                    currentIndex = mData.size() - 1;
                }
            }
        }
    }

    private void initView() {
        mCameraView = new CameraViewX(this);
        loadMsgDialog = new LoadMsgDialog(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        mCameraView.setLayoutParams(params);
        mCameraView.setIdentify(false);
        mBinding.photoContainer.addView(mCameraView);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recycler.setLayoutManager(linearLayoutManager);
        mAdapter = new PhotoAdapter(mData);
        mBinding.recycler.setAdapter(mAdapter);

        mAdapter.setCurrentIndex(currentIndex);
        // Scrolls the strip so the selected item sits dp_140 in from the start edge.
        linearLayoutManager.scrollToPositionWithOffset(currentIndex, ScreenUtil.dpInt2px(R.dimen.dp_140));

        // The screen always opens in capture mode, even if the selected slot already has an image.
        setPhotoStatue(true);
        // The sample image comes from the item the screen opens at.
        if (currentIndex >= 0 && currentIndex < mData.size()) {
            GlideUtil.getInstance().setRoundedImgUrl(this, mData.get(currentIndex).getAppraisal_sample(), mBinding.ivShow, 7);
        }


        // The activity is passed in as the listener, so permission outcomes are delivered to
        // itemClick.
        permissionHelper = new PermissionHelper(this, this);
        permissionHelper.checkCameraPermission();
    }

    private void initListener() {
        // Fires once uploadMixImage finishes: the uploaded list goes out through EventEmitter, the
        // progress dialog closes and the screen ends.
        imageHelper.setMixCallBack(new DataCallBack<List<PhotoItem>>() {
            @Override
            public void onResult(List<PhotoItem> data) {
                EventEmitter.photoResult(data);
                loadMsgDialog.dismiss();

                finish();
            }
        });

        // Progress text is posted with runOnUiThread because the dialog must be updated on the
        // main thread.
        imageHelper.setUploadingCallBack(new DataCallBack<String>() {
            @Override
            public void onResult(String data) {
                if (loadMsgDialog != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadMsgDialog.setMsg(data);
                        }
                    });
                }
            }
        });

        mBinding.goBack.setOnClickListener(view -> {
            finish();
        });

        // Without userMore, the first slot with an empty image blocks the upload with a toast;
        // with userMore, the trailing extra entry is removed instead and no slot is checked.
        mBinding.rightText.setOnClickListener(view -> {
            if (!userMore) {
                boolean canUpload = true;
                for (int i = 0; i < mData.size(); i++) {
                    if (TextUtils.isEmpty(mData.get(i).getImage())) {
                        canUpload = false;
                        break;
                    }
                }
                if (!canUpload) {
                    ToastUtil.shortToast("请补充未完成的鉴定点图片！");
                    return;
                }
            } else {
                mData.remove(mData.size() - 1);
            }
            loadMsgDialog.setMsg("图片上传中...");
            loadMsgDialog.show();

            imageHelper.uploadMixImage(mData);
        });

        // Capture finished: isPhotoing is cleared so the shutter works again. On a slot of item
        // type 3 the new photo is inserted before it as a new item, e.g. [A, B, X] at index 2
        // becomes [A, B, new, X] and index 2 now points at the photo; otherwise the current slot's
        // image is overwritten.
        mCameraView.setImageCallbackListener(new ImageCallbackListener() {
            @Override
            public void onLoadImage(String url, ImageView imageView) {
                isPhotoing = false;
                if (mData.get(currentIndex).getItemType() == 3) {
                    PhotoItem photoItem = new PhotoItem(true);
                    photoItem.setName("其它");
                    photoItem.setImage(url);
                    mData.add(currentIndex, photoItem);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mData.get(currentIndex).setImage(url);
                    mAdapter.notifyItemChanged(currentIndex);
                }

                setPhotoStatue(false);
            }
        });
        mCameraView.setOnCancelClickListener(new ClickListener() {
            @Override
            public void onClick() {
                handleCameraCancel();
            }
        });

        // The shutter only triggers a permission check; the capture itself starts in itemClick
        // once that check reports back.
        mBinding.rlTakePhoto.setOnClickListener(view -> {
            permissionHelper.checkStorePermission();
        });

        mCameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureSuccess(String path) {
                // A successful capture result from the camera listener ends the screen with
                // RESULT_OK via handleCameraSuccess.
                handleCameraSuccess();
            }

            @Override
            public void onError(int captureError, String message, Throwable cause) {

            }
        });

        mBinding.ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's selected state is flipped alongside the flash so it mirrors the flash
                // setting.
                mCameraView.toggleFlash();
                mBinding.ivLight.setSelected(!mBinding.ivLight.isSelected());
            }
        });
        mBinding.ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionHelper.checkGalleryPermission();
            }
        });


        // Zoom buttons are wired through delayClick with a 1000 ms interval; each call sets the
        // scale and swaps which label looks selected.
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

        // Discard: an item of type 3 that is not the last entry is removed outright, so
        // currentIndex then points at the item that followed it; any other slot just has its image
        // cleared and returns to capture mode.
        delayClick(mBinding.ivEsc, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                if (mData.get(currentIndex).getItemType() == 3 && currentIndex != mData.size() - 1) {
                    mData.remove(currentIndex);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mData.get(currentIndex).setImage("");
                    mAdapter.notifyItemChanged(currentIndex);
                    setPhotoStatue(true);
                }
            }
        }, 1000);

        delayClick(mBinding.ivNext, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                // At the last entry a toast is shown and the cursor does not move.
                if (currentIndex == mData.size() - 1) {
                    ToastUtil.shortToast("已经是最后一张了");
                    return;
                }
                // Redraws the strip, advances the cursor, scrolls to it, loads that slot's sample,
                // and picks capture or review mode by whether the slot already has an image.
                mAdapter.notifyDataSetChanged();
                currentIndex++;
                mBinding.recycler.smoothScrollToPosition(currentIndex);
                mAdapter.setCurrentIndex(currentIndex);

                GlideUtil.getInstance().setRoundedImgUrl(PhotoXActivity.this, mData.get(currentIndex).getAppraisal_sample(), mBinding.ivShow, 7);
                setPhotoStatue(TextUtils.isEmpty(mData.get(currentIndex).getImage()));
            }
        }, 200);

        // A tap moves the cursor to the tapped item; which child view was tapped decides the
        // sample shown and the mode: lay_add shows the add icon and chooses by image presence,
        // lay_common always reviews, lay_empty always captures.
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.lay_add) {
                    mBinding.ivShow.setImageResource(R.drawable.icon_other_add);
                } else {
                    GlideUtil.getInstance().setRoundedImgUrl(PhotoXActivity.this, mData.get(position).getAppraisal_sample(), mBinding.ivShow, 7);
                }

                currentIndex = position;
                mAdapter.setCurrentIndex(currentIndex);

                switch (view.getId()) {
                    case R.id.lay_add:
                        setPhotoStatue(TextUtils.isEmpty(mData.get(currentIndex).getImage()));
                        break;
                    case R.id.lay_common:
                        setPhotoStatue(false);
                        break;
                    case R.id.lay_empty:
                        setPhotoStatue(true);
                        break;
                }
            }
        });
    }

    private void handleCameraSuccess() {
        // Responds with RESULT_OK and the launching intent, then leaves through onBackPressed so
        // the camera config is torn down.
        Uri uri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent intent = new Intent();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        setResult(RESULT_OK, getIntent());
        onBackPressed();
    }

    private void handleCameraCancel() {
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    /**
     * Set before takePhoto and cleared in onLoadImage, so a second shutter press during a capture
     * is ignored.
     */
    private boolean isPhotoing = false;

    @Override
    public void itemClick(Integer type, Boolean granted) {
        if (type == 1) {
            if (granted) {
                // Posted to the view's queue so the camera config is applied after the view is
                // attached; the 2x label is shown as selected.
                mCameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCameraView.setCameraConfig();
                        setSel(mBinding.tv1x, false);
                        setSel(mBinding.tv2x, true);
                    }
                });
            }
        } else if (type == 2) {
            if (granted) {
                if (isPhotoing) {
                    return;
                }
                isPhotoing = true;

                mCameraView.takePhoto();
            }
        } else if (type == 3) {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(1)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            isPhotoing = false;
                            // An empty selection changes nothing.
                            if (result.size() == 0) {
                                return;
                            }
                            // Limit is 20 × 1024 × 1024 = 20,971,520 bytes.
                            if (result.get(0).getSize() > (20 * 1024 * 1024)) {
                                ToastUtil.shortToast("当前图片体积大于20M,请重新选择");
                                return;
                            }

                            // Slots from the cursor to the end that may be overwritten, not
                            // counting the trailing extra entry when userMore is set; e.g. five
                            // entries with userMore at index 2 give 2.
                            int count = userMore ? (mData.size() - currentIndex - 1) : (mData.size() - currentIndex);
                            //可以覆盖鉴定点图片
                            if (count >= result.size()) {
                                for (int i = 0; i < result.size(); i++) {
                                    mData.get(currentIndex + i).setImage(PathUtils.getImagePath(result.get(i)));
                                }
                            } else {
                                for (int i = 0; i < result.size(); i++) {
                                    if (currentIndex + i < mData.size() - 1) {
                                        mData.get(currentIndex + i).setImage(PathUtils.getImagePath(result.get(i)));
                                    } else {
                                        if (userMore) {
                                            PhotoItem photoItem = new PhotoItem(true);
                                            photoItem.setName("其它");
                                            photoItem.setImage(PathUtils.getImagePath(result.get(i)));
                                            mData.add(currentIndex + i, photoItem);
                                        } else {
                                            mData.get(currentIndex + i).setImage(PathUtils.getImagePath(result.get(i)));
                                        }
                                    }
                                }
                            }
                            // The first picked image is shown in ivShow, and review mode then
                            // loads the current slot's image into ivPhoto.
                            String url = PathUtils.getImagePath(result.get(0));
                            setPhotoStatue(false);
                            GlideUtil.getInstance().setImgUrl(PhotoXActivity.this, url, mBinding.ivShow);
                            mAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the camera view can react to rotation or other configuration changes
        // itself.
        mCameraView.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The camera view is told to cancel its media before the default back handling runs.
            mCameraView.onCancelMedia();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Shared camera config is destroyed on every back exit; on Android Q the activity ends
        // with finishAfterTransition instead of the default back behavior.
        CustomCameraConfig.destroy();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public ViewGroup getCustomCameraView() {
        return mCameraView;
    }

    /**
     * Selected labels become 32dp squares with 12dp text in the accent colour; unselected ones
     * shrink to 22dp with 9dp white text. New LinearLayout params replace any earlier layout
     * params on the view.
     */
    private void setSel(TextView tv, boolean isSel) {
        if (isSel) {
            tv.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_32), ScreenUtil.dpInt2px(R.dimen.dp_32)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_12));
            tv.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_efe01b));
            tv.setBackgroundResource(R.drawable.shape_round_00_50);
        } else {
            tv.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_22), ScreenUtil.dpInt2px(R.dimen.dp_22)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_9));
            tv.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_white));
            tv.setBackgroundResource(R.drawable.shape_round_00_35);
        }
    }

    /**
     * true is capture mode (shutter, flash and gallery visible; discard, next and preview hidden),
     * false is review mode; review mode reads mData at currentIndex, so the cursor must point at a
     * valid slot then.
     */
    private void setPhotoStatue(boolean isShow) {
        mBinding.rlTakePhoto.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mBinding.ivLight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mBinding.ivGallery.setVisibility(isShow ? View.VISIBLE : View.GONE);

        mBinding.ivEsc.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        mBinding.ivNext.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        mBinding.ivPhoto.setVisibility(isShow ? View.GONE : View.VISIBLE);

        if (!isShow) {
            if (!TextUtils.isEmpty(mData.get(currentIndex).getImage())) {
                GlideUtil.getInstance().setImgUrl(PhotoXActivity.this, mData.get(currentIndex).getImage(), mBinding.ivPhoto);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera view and the upload helper before the activity is torn down.
        mCameraView.onDestroy();
        imageHelper.destroy();
        super.onDestroy();
    }
}
