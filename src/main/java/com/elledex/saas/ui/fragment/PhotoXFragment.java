package com.elledex.saas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.elledex.saas.R;
import com.elledex.saas.databinding.FragmentPhotoXBinding;

/**
 * Hosts the photo view with a black status bar and light status-bar text.
 */
public class PhotoXFragment extends Fragment {

    FragmentPhotoXBinding mBinding;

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

    }

    private void initView() {

    }


}
