package com.elledex.saas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactFragment;
import com.elledex.saas.R;
import com.elledex.saas.base.ui.BaseFragment;
import com.elledex.saas.databinding.FragmentHomeBinding;

import org.devio.rn.splashscreen.SplashScreen;

public class HomeFragment extends BaseFragment {
    FragmentHomeBinding mBinding;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentHomeBinding.inflate(inflater, container, false);
        initView();
        return mBinding.getRoot();
    }

    public void initView() {
        // The splash is shown again every time the view is created.
        SplashScreen.show(getLifecycleActivity());
        ReactFragment reactFragment = new ReactFragment.Builder().setComponentName("anjle").build();
        // This goes through the activity's fragment manager, not the child one, so the
        // ReactFragment is owned by the activity. Each call to initView replaces the one a
        // previous view left in the container.
        getLifecycleActivity().getSupportFragmentManager().beginTransaction().replace(R.id.lay_container, reactFragment).commit();
    }
}
