package com.elledex.saas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.elledex.saas.R;
import com.elledex.saas.databinding.FragmentPhotoXBinding;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.helper.ImageHelper;
import com.elledex.saas.helper.PermissionHelper2;
import com.elledex.saas.inter.OnData2Click;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.ui.adapter.PhotoAdapter;
import com.elledex.saas.ui.dialog.LoadMsgDialog;
import com.elledex.saas.ui.widget.photox.CameraViewX;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the photo view with a black status bar and light status-bar text. It is the embedded
 * form of PhotoXActivity with no given slots: each photo becomes a "其它" item before the add
 * slot, and the done button uploads them with the token and hands the list to JS.
 */
public class PhotoXFragment extends Fragment implements OnData2Click<Integer, Boolean> {

    FragmentPhotoXBinding mBinding;
    CameraViewX mCameraView;
    List<PhotoItem> mData = new ArrayList<>();
    PhotoAdapter mAdapter;
    PermissionHelper2 permissionHelper;
    ImageHelper imageHelper;
    LoadMsgDialog loadMsgDialog;

    /**
     * The embedded photo view (RnPhotoView) opens it with the user's token, kept in the arguments
     * as PhotoXActivity keeps its "token" extra.
     */
    public static PhotoXFragment newInstance(String token) {
        PhotoXFragment fragment = new PhotoXFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentPhotoXBinding.inflate(getLayoutInflater(), container, false);
        initView();
        initListener();
        // Runs on every view creation, so the black bar with light text is reapplied whenever the
        // view is rebuilt.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(false).statusBarColor(R.color.black).init();
        return mBinding.getRoot();
    }

    private void initListener() {
        mCameraView.setImageCallbackListener((url, imageView) -> {
            PhotoItem photoItem = new PhotoItem(true);
            photoItem.setName("其它");
            photoItem.setImage(url);
            mData.add(mData.size() - 1, photoItem);
            mAdapter.notifyDataSetChanged();
        });
        mBinding.rlTakePhoto.setOnClickListener(view -> permissionHelper.checkStorePermission());
        mBinding.rightText.setOnClickListener(view -> {
            // Only the photos are uploaded; the add slot comes back once JS has the list.
            mData.remove(mData.size() - 1);
            loadMsgDialog.show();
            imageHelper.uploadMixImage(mData);
        });
        imageHelper.setMixCallBack(data -> {
            EventEmitter.photoResult(data);
            loadMsgDialog.dismiss();
            mData.clear();
            mData.add(new PhotoItem(true));
            mAdapter.notifyDataSetChanged();
        });
    }

    private void initView() {
        imageHelper = new ImageHelper(getArguments().getString("token"));
        loadMsgDialog = new LoadMsgDialog(requireContext(), "图片上传中...");
        mCameraView = new CameraViewX(requireContext());
        mCameraView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBinding.photoContainer.addView(mCameraView);

        mData.add(new PhotoItem(true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recycler.setLayoutManager(layoutManager);
        mAdapter = new PhotoAdapter(mData);
        mBinding.recycler.setAdapter(mAdapter);

        permissionHelper = new PermissionHelper2(this, this);
        permissionHelper.checkCameraPermission();
    }

    /**
     * Permission results as PhotoXActivity takes them: 1 the camera (set it up), 2 storage (take
     * the photo).
     */
    @Override
    public void itemClick(Integer type, Boolean granted) {
        if (!granted) return;
        if (type == 1) {
            mCameraView.post(() -> mCameraView.setCameraConfig());
        } else if (type == 2) {
            mCameraView.takePhoto();
        }
    }

    @Override
    public void onDestroyView() {
        mCameraView.onDestroy();
        imageHelper.destroy();
        super.onDestroyView();
    }
}
