/*
 * Shows a live camera preview above a horizontal strip of photo slots parsed from the "data"
 * intent extra, and lets the user capture or pick an image for each slot and then send the list
 * back through EventEmitter.photoResult. The adapter, the capture callback and every button
 * handler share mData and currentIndex, the selected slot. setPhotoStatue switches the screen
 * between capture controls and review controls. onCreate calls initData before initView because
 * the adapter is built from mData, and initListener runs last because it uses mAdapter. The
 * preview is built on a camera grant or in onResume, and removed in onStop and onDestroy.
 */
package com.elledex.saas.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityPhotoBinding;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.helper.PermissionHelper;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.inter.OnDataClick;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.ui.adapter.PhotoAdapter;
import com.elledex.saas.ui.widget.photo.CameraPreview;
import com.elledex.saas.utils.GlideUtil;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.elledex.saas.utils.ToastUtil;
import com.elledex.saas.utils.UriUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity {
    ActivityPhotoBinding mBinding;
    CameraPreview mPreview;
    List<PhotoItem> mData = new ArrayList<>();
    PermissionHelper permissionHelper;
    PhotoAdapter mAdapter;
    /**
     * Position of the selected slot in mData; it is kept in step with the adapter through
     * setCurrentIndex after every change.
     */
    int currentIndex;
    /**
     * When true, one extra item is appended after the parsed list, and the completeness check on
     * submit is skipped.
     */
    boolean userMore;
    LinearLayoutManager linearLayoutManager;
    private final int ALBUM_REQ_CODE = 100;
    /**
     * Set while a capture is in flight so a second grant callback cannot start an overlapping
     * takePicture.
     */
    private boolean isPhotoing = false;
    private int visibleSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(false).statusBarColor(R.color.black).init();
        mBinding = ActivityPhotoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initData();
        initView();
        initListener();
    }

    @Override
    protected boolean setBlackStatus() {
        return false;
    }

    private void initData() {
        currentIndex = getIntent().getIntExtra("index", 0);
        userMore = getIntent().getBooleanExtra("userMore", false);
        // With no data extra, mData stays the empty list from the field initializer and the index
        // stays as passed.
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            mData = GsonUtils.jsonToList(data, new TypeToken<List<PhotoItem>>() {
            });
            if (mData == null || mData.size() == 0) {
                mData = new ArrayList<>();
            }
            // Example: three parsed items, userMore true and index -1 give four items and
            // currentIndex 3, the appended one.
            if (userMore) {
                mData.add(new PhotoItem(true));
                if (currentIndex == -1) {
                    currentIndex = mData.size() - 1;
                }
            }
        }
    }

    public void initView() {
        permissionHelper = new PermissionHelper(this, new OnData2Click<Integer, Boolean>() {
            @Override
            public void itemClick(Integer permissionCode, Boolean granted) {
                // Code 1 builds the preview; code 2 takes the picture. Denials are ignored for
                // both.
                if (permissionCode == 1) {
                    if (granted) {
                        initCamera();
                    }
                } else if (permissionCode == 2) {
                    if (granted) {
                        if (isPhotoing) {
                            return;
                        }
                        isPhotoing = true;
                        mPreview.takePicture(new OnDataClick<Uri>() {
                            @Override
                            public void itemClick(Uri data) {
                                isPhotoing = false;
                                // For an item of type 3, the photo goes into a new item inserted
                                // at currentIndex, which pushes the type-3 item one place right.
                                // Example: with the type-3 item at 3, the new photo lands at 3 and
                                // the type-3 item moves to 4, while currentIndex still points at
                                // the new photo. A whole-list refresh is needed because positions
                                // shift.
                                if (mData.get(currentIndex).getItemType() == 3) {
                                    PhotoItem photoItem = new PhotoItem(true);
                                    photoItem.setName("其它");
                                    photoItem.setImage(UriUtils.getFileAbsolutePath(data));
                                    mData.add(currentIndex, photoItem);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mData.get(currentIndex).setImage(UriUtils.getFileAbsolutePath(data));
                                    mAdapter.notifyItemChanged(currentIndex);
                                }
                                // Once an image is set, the screen changes to review mode so the
                                // user can retake it or go on.
                                setPhotoStatue(false);
                            }
                        });
                    }
                }
            }
        });
        initPermission();
        permissionHelper.checkCameraPermission();

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recycler.setLayoutManager(linearLayoutManager);
        mAdapter = new PhotoAdapter(mData);
        mBinding.recycler.setAdapter(mAdapter);
        mAdapter.setCurrentIndex(currentIndex);

        visibleSize = 4;
        // Puts the selected slot at dp_140 from the strip's start instead of at its edge.
        linearLayoutManager.scrollToPositionWithOffset(currentIndex, ScreenUtil.dpInt2px(R.dimen.dp_140));
        setPhotoStatue(true);
        // currentIndex may come from the intent unchecked, so the sample image is loaded only for
        // a valid position.
        if (currentIndex >= 0 && currentIndex < mData.size()) {
            GlideUtil.getInstance().setRoundedImgUrl(this, mData.get(currentIndex).getAppraisal_sample(), mBinding.ivShow, 7);
        }
    }

    public void initListener() {
        mBinding.goBack.setOnClickListener(view -> {
            finish();
        });
        // Without userMore, every slot must already hold an image, or a toast is shown and the
        // screen stays open. With userMore, the trailing item appended in initData is dropped
        // before the list is sent.
        mBinding.rightText.setOnClickListener(view -> {
            if (!userMore) {
                boolean isBuChong = true;
                for (int i = 0; i < mData.size(); i++) {
                    if (TextUtils.isEmpty(mData.get(i).getImage())) {
                        isBuChong = false;
                        break;
                    }
                }
                if (!isBuChong) {
                    ToastUtil.shortToast("请补充未完成的鉴定点图片！");
                    return;
                }
            } else {
                mData.remove(mData.size() - 1);
            }
            EventEmitter.photoResult(mData);
            finish();
        });

        delayClick(mBinding.rlTakePhoto, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                permissionHelper.checkStorePermission();
            }
        }, 1000);

        delayClick(mBinding.tv1x, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                // The tv1x and tv2x handlers each set a scale on the preview and restyle both
                // labels, so one label is always shown as selected.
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
        delayClick(mBinding.ivEsc, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                // An item of type 3 that is not the last one is removed outright. Any other item
                // only has its image cleared, stays in place, and puts the screen back into
                // capture mode.
                if (mData.get(currentIndex).getItemType() == 3 && (currentIndex != mData.size() - 1)) {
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
                // Example: with four items and currentIndex 3, the toast is shown and nothing
                // moves.
                if (currentIndex == mData.size() - 1) {
                    ToastUtil.shortToast("已经是最后一张了");
                    return;
                }
                // The refresh runs before the index changes so the slot being left is redrawn. The
                // new slot then opens in capture mode if it has no image and in review mode if it
                // has one.
                mAdapter.notifyDataSetChanged();
                currentIndex++;
                mBinding.recycler.smoothScrollToPosition(currentIndex);
                mAdapter.setCurrentIndex(currentIndex);
                GlideUtil.getInstance().setRoundedImgUrl(PhotoActivity.this, mData.get(currentIndex).getAppraisal_sample(), mBinding.ivShow, 7);
                setPhotoStatue(TextUtils.isEmpty(mData.get(currentIndex).getImage()));
            }
        }, 200);
        // 闪光灯
        mBinding.ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreview.toggleFlash();
                // The icon's selected state is flipped on its own, so it mirrors the flash only
                // while the two stay in step.
                mBinding.ivLight.setSelected(!mBinding.ivLight.isSelected());
            }
        });

        // 从相册选择
        mBinding.ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                albumIntent.setType("image/*");
                // The picked image comes back as an activity result tagged with ALBUM_REQ_CODE.
                startActivityForResult(albumIntent, ALBUM_REQ_CODE);
            }
        });

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The add slot shows a fixed icon instead of a sample image.
                if (view.getId() == R.id.lay_add) {
                    mBinding.ivShow.setImageResource(R.drawable.icon_other_add);
                } else {
                    GlideUtil.getInstance().setRoundedImgUrl(PhotoActivity.this, mData.get(position).getAppraisal_sample(), mBinding.ivShow, 7);
                }
                currentIndex = position;
                mAdapter.setCurrentIndex(currentIndex);
                // An empty slot opens capture mode and a filled one opens review mode. The add
                // slot chooses by whether it already holds an image.
                switch (view.getId()) {
                    case R.id.lay_empty:
                        setPhotoStatue(true);
                        break;
                    case R.id.lay_common:
                        setPhotoStatue(false);
                        break;
                    case R.id.lay_add:
                        setPhotoStatue(TextUtils.isEmpty(mData.get(currentIndex).getImage()));
                        break;
                }
            }
        });
    }

    /**
     * A preview made before the camera permission was granted holds no camera; the one the grant
     * builds takes its place.
     */
    private void initCamera() {
        mBinding.photoContainer.removeView(mPreview);
        mPreview = new CameraPreview(this);
        mBinding.photoContainer.addView(mPreview);
    }

    /**
     * The preview is taken out, which releases its camera, and dropped here, so onResume builds and
     * adds a new CameraPreview after each stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mBinding.photoContainer.removeView(mPreview);
        mPreview = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPreview == null) {
            initCamera();
        }
    }

    /**
     * Called from initView between building the permission helper and the camera permission check.
     */
    private void initPermission() {

    }

    /**
     * true shows the shutter, flash and gallery buttons and hides retake and next; false does the
     * reverse. Exactly one of the two sets is visible at any time.
     */
    private void setPhotoStatue(boolean isPhoto) {
        mBinding.rlTakePhoto.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
        mBinding.ivLight.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
        mBinding.ivGallery.setVisibility(isPhoto ? View.VISIBLE : View.GONE);

        mBinding.ivEsc.setVisibility(isPhoto ? View.GONE : View.VISIBLE);
        mBinding.ivNext.setVisibility(isPhoto ? View.GONE : View.VISIBLE);
    }

    /**
     * Selected labels get a 32dp square, 12dp text, the highlight colour and the larger rounded
     * background. Unselected ones get 22dp, 9dp text and white.
     */
    private void setSel(TextView tv, boolean sel) {
        if (sel) {
            // New LinearLayout params replace any earlier ones, so this assumes the labels sit in
            // a LinearLayout.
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

    @Override
    protected void onDestroy() {
        // The preview is removed from its container before the base teardown. mPreview may already
        // be null here after onStop.
        mBinding.photoContainer.removeView(mPreview);
        super.onDestroy();
    }
}
