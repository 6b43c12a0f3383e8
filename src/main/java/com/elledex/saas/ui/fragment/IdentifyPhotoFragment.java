/*
 * Shows a live camera preview from which the user takes one photo or picks one from the gallery,
 * uploads it through ImageHelper with the token from the arguments, and passes the upload reply to
 * EventEmitter. Every action goes through PermissionHelper2, which answers in itemClick with a
 * code: 1 sets up the camera, 2 takes a photo, 3 opens the gallery, each only on a grant. The
 * isPhotoing flag is shared by the shutter path, the image callbacks and onResult, and blocks a
 * second capture while one is pending. Views and helpers are built in onCreateView and released in
 * onDestroyView.
 */
package com.elledex.saas.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.databinding.FragmentIdentifyPhotoBinding;
import com.elledex.saas.helper.ImageHelper;
import com.elledex.saas.helper.PermissionHelper2;
import com.elledex.saas.inter.DataCallBack;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.ui.dialog.IdentifyResultDialog;
import com.elledex.saas.ui.dialog.LoadMsgDialog;
import com.elledex.saas.ui.widget.listener.ImageCallbackListener;
import com.elledex.saas.ui.widget.photox.CameraViewX;
import com.elledex.saas.ui.widget.photox.GlideEngine;
import com.elledex.saas.utils.GlideUtil;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 图片识别
 */
public class IdentifyPhotoFragment extends Fragment implements DataCallBack<String>, OnData2Click<Integer, Boolean> {

    /**
     * Inflated in onCreateView; every listener below reaches its views through this binding.
     */
    FragmentIdentifyPhotoBinding mBinding;
    /**
     * Read back in initData from the key "token" that newInstance writes; it is only handed to
     * ImageHelper.
     */
    private String token;
    LoadMsgDialog loadMsgDialog;
    PermissionHelper2 permissionHelper;
    IdentifyResultDialog identifyResultDialog;
    CameraViewX mCameraView;
    /**
     * True from a granted shutter request until the capture callback or the upload reply clears
     * it.
     */
    private boolean isPhotoing = false;
    /**
     * Created only in initData when arguments are present, so newInstance is the way to build this
     * fragment.
     */
    ImageHelper imageHelper;
    /**
     * Putting the token in the argument bundle lets it survive fragment re-creation, and initData
     * reads it from there.
     */
    public static IdentifyPhotoFragment newInstance(String token){
        IdentifyPhotoFragment f = new IdentifyPhotoFragment();
        Bundle args = new Bundle();
        args.putString("token",token);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // root itself.
        mBinding = FragmentIdentifyPhotoBinding.inflate(getLayoutInflater(),container,false);
        // initData and initView must run before initListener, which registers callbacks on the
        // camera view, dialog and permission helper that initView creates.
        initData();
        initView();
        initListener();
        return mBinding.getRoot();
    }

    private void initData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            token = bundle.getString("token");
            imageHelper = new ImageHelper(token);
        }
    }

    private void initView(){
        loadMsgDialog = new LoadMsgDialog(getContext());
        permissionHelper = new PermissionHelper2(this,this);
        identifyResultDialog = new IdentifyResultDialog(getContext());
        // The camera view is built in code, put in identify mode and sized to fill the
        // photoContainer parent.
        mCameraView = new CameraViewX(getContext());
        mCameraView.setIdentify(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mCameraView.setLayoutParams(lp);
        mBinding.photoContainer.addView(mCameraView);

    }

    @Override
    public void onResume() {
        // The check runs on every resume, before the superclass call; its answer comes back
        // through itemClick.
        permissionHelper.checkCameraPermission();
        super.onResume();
    }

    private void initListener(){
        // Receives the path of the saved capture: it clears isPhotoing, loads the image into
        // ivCurrent but keeps it hidden, shows the progress dialog and starts the upload, whose
        // reply onResult handles.
        mCameraView.setImageCallbackListener(new ImageCallbackListener() {
            @Override
            public void onLoadImage(String filePath, ImageView imageView) {
                isPhotoing = false;
                GlideUtil.getInstance().setImgUrl(getContext(),filePath,mBinding.ivCurrent);
                mBinding.ivCurrent.setVisibility(View.GONE);
                loadMsgDialog.setMsg("正在提交...");
                loadMsgDialog.show();
                imageHelper.uploadSingleImage(filePath,IdentifyPhotoFragment.this);
            }
        });
        mBinding.goBack.setOnClickListener(view -> EventEmitter.goBack());
        // The result dialog's photo button returns to the live preview: camera container shown,
        // still image hidden, dialog closed.
        identifyResultDialog.setPhotoClick(view -> {
            mBinding.photoContainer.setVisibility(View.VISIBLE);
            mBinding.ivCurrent.setVisibility(View.GONE);
            identifyResultDialog.dismiss();
        });
        // Shutter taps are throttled to one per 1000 ms; the permission answer then decides
        // whether takePhoto runs.
        delayClick(mBinding.rlTakePhoto, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                permissionHelper.checkStorePermission();
            }
        },1000);
        delayClick(mBinding.tv1x, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                // The 1x label sets the camera scale to 1.0 and restyles both labels so only tv1x
                // looks selected.
                mCameraView.setScale(1.0f);
                setSel(mBinding.tv1x,true);
                setSel(mBinding.tv2x,false);
            }
        },1000);
        delayClick(mBinding.tv2x, new Consumer<View>() {
            @Override
            public void accept(View view) throws Throwable {
                mCameraView.setScale(2.0f);
                setSel(mBinding.tv1x,false);
                setSel(mBinding.tv2x,true);
            }
        },1000);
        // The icon's selected state is flipped together with the flash so the icon reflects the
        // toggled mode.
        mBinding.ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraView.toggleFlash();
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
    public void onResult(String str) {
        loadMsgDialog.dismiss();
        isPhotoing = false;
        EventEmitter.onImageResult(str);
    }

    @Override
    public void itemClick(Integer permissionCode, Boolean granted) {
        // The Integer is unboxed for the comparison with an int literal, so this compares values,
        // not references.
        if(permissionCode == 1){
            if(granted){
                // 初始化相机
                mCameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        initCamera();
                    }
                });
            }
        } else if(permissionCode==2){
            if(granted){
                // 拍照
                if(isPhotoing){return;}
                isPhotoing = true;
                mCameraView.takePhoto();
            }
        } else if(permissionCode==3){
            if(granted){
                // The picker allows one image, so the first entry is the choice; its real path is
                // uploaded the same way as a capture.
                PictureSelector.create(getContext())
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(1)
                        .setImageEngine((GlideEngine.createGlideEngine()))
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        isPhotoing = false;
                        String filePath = result.get(0).getRealPath();
                        GlideUtil.getInstance().setImgUrl(getContext(),filePath,mBinding.ivCurrent);
                        mBinding.ivCurrent.setVisibility(View.GONE);
                        loadMsgDialog.setMsg("正在上传...");
                        loadMsgDialog.show();
                        imageHelper.uploadSingleImage(filePath,IdentifyPhotoFragment.this);
                    }

                    // Cancelling the picker leaves the screen and isPhotoing as they were.
                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Turns a view's clicks into an Observable: subscribing installs the click listener, and
     * throttleFirst passes the first click and drops others within the delay, so with 1000 ms taps
     * at 0, 400 and 1200 ms fire at 0 and 1200. The stream is bound to this fragment's lifecycle
     * through RxLifecycleUtils.
     */
    public void delayClick(View view, Consumer<View> action, long delay){
        Observable.create(new ObservableOnSubscribe<View>() {
                    @Override
                    public void subscribe(final ObservableEmitter<View> emitter) throws Exception {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emitter.onNext(v);
                            }
                        });
                    }
                }).throttleFirst(delay,TimeUnit.MILLISECONDS)
                .to(RxLifecycleUtils.<View>bindLifecycle(this))
                .subscribe(action, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Styles a zoom label as selected (dp_32 square, dp_12 text, color_efe01b, shape_round_00_50)
     * or unselected (dp_22 square, dp_9 text, white, shape_round_00_35); the new LinearLayout
     * params replace the label's old ones.
     */
    private void setSel(TextView textView, boolean isSel){
        if(isSel){
            textView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_32),ScreenUtil.dpInt2px(R.dimen.dp_32)));
            // The size is already converted to pixels by dpInt2px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpInt2px(R.dimen.dp_12));
            textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_efe01b));
            textView.setBackgroundResource(R.drawable.shape_round_00_50);
        } else {
            textView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpInt2px(R.dimen.dp_22),ScreenUtil.dpInt2px(R.dimen.dp_22)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpInt2px(R.dimen.dp_9));
            textView.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_white));
            textView.setBackgroundResource(R.drawable.shape_round_00_35);
        }
    }

    /**
     * Once the camera is configured, the labels are set to show tv2x as the selected zoom.
     */
    private void initCamera(){
        mCameraView.setCameraConfig();
        setSel(mBinding.tv1x,false);
        setSel(mBinding.tv2x,true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Camera view and upload helper are released before the superclass call, while the
        // binding's views still exist.
        mCameraView.onDestroy();
        imageHelper.destroy();
        super.onDestroyView();
    }
}
