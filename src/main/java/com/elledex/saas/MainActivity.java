package com.elledex.saas;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elledex.saas.base.GlobalManager;
import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityMainBinding;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.entity.UserInfo;
import com.elledex.saas.helper.MainHelper;
import com.elledex.saas.helper.MainTabManager;
import com.elledex.saas.helper.ThirdInitHelper;
import com.elledex.saas.rn.EventEmitter;
import com.elledex.saas.ui.dialog.SecretDialog;
import com.elledex.saas.helper.AdvertHelper;
import com.elledex.saas.helper.UpdateHelper;
import com.elledex.saas.ui.dialog.LaunchDialog;
import com.elledex.saas.receiver.UploadReceiver;
import com.elledex.saas.helper.huanxin.ChatPresenter;
import com.elledex.saas.ui.fragment.HomeFragment;
import com.elledex.saas.ui.fragment.MineFragment;
import com.elledex.saas.ui.fragment.SchoolFragment;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.SpUtils;
import com.facebook.react.bridge.ReadableMap;
import com.hyphenate.easeui.EaseIM;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: the RN home page and the two shop tabs in a pager, switched by the bottom tabs;
 * receives the events the pages and the RN modules post.
 */
public class MainActivity extends BaseActivity {
    ActivityMainBinding mBinding;
    MainTabManager tabManager;
    HomeFragment homeFragment;
    SchoolFragment schoolFragment;
    MineFragment mineFragment;
    UpdateHelper updateHelper;
    AdvertHelper advertHelper;
    LaunchDialog launchDialog;
    UploadReceiver uploadReceiver;
    MainHelper mainHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        homeFragment = HomeFragment.newInstance();
        schoolFragment = SchoolFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        Fragment[] pages = {homeFragment, schoolFragment, mineFragment};
        mBinding.viewPager.setOffscreenPageLimit(pages.length - 1);
        mBinding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        tabManager = new MainTabManager(
                new ImageView[]{mBinding.tabHome, mBinding.tabSchool, mBinding.tabMine},
                new TextView[]{mBinding.txtHome, mBinding.txtSchool, mBinding.txtMine});
        View[] tabs = {mBinding.layHome, mBinding.laySchool, mBinding.layMine};
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setOnClickListener(v -> mBinding.viewPager.setCurrentItem(tabManager.showFragment(index), false));
        }
        tabManager.showFragment(0);
        EventBusUtils.register(this);
        // The guide on first run, else the splash or advert counting down; a tap on the advert
        // opens the RN page it names.
        launchDialog = new LaunchDialog(this);
        launchDialog.setOnStartListener(v -> launchDialog.dismiss());
        launchDialog.setOnDismissListener((String action) -> {
            launchDialog.dismiss();
            if (!TextUtils.isEmpty(action)) EventEmitter.loadUrl(action);
        });
        launchDialog.show();
        updateHelper = new UpdateHelper(this);
        advertHelper = new AdvertHelper(this);
        // Upload progress is broadcast from outside the app; one receiver keeps the speed and
        // timer state from one broadcast to the next.
        uploadReceiver = new UploadReceiver();
        ContextCompat.registerReceiver(this, uploadReceiver, new IntentFilter(UploadReceiver.ACTION),
                ContextCompat.RECEIVER_EXPORTED);
        EaseIM.getInstance().setChatPresenter(ChatPresenter.getInstance());
        // Incoming chat and service messages refresh the unread counts the RN page shows.
        mainHelper = new MainHelper();
        mainHelper.addListener();
        if (!SpUtils.getBoolean("agree_policy", false)) {
            showSecretDialog();
        }
    }

    /**
     * Asks for the privacy consent: agreeing starts the SDKs, quitting leaves the app.
     */
    private void showSecretDialog() {
        SecretDialog secretDialog = new SecretDialog(this);
        secretDialog.setOnDataClick(data -> {
            secretDialog.dismiss();
            if (data == 1) {
                ThirdInitHelper.getInstance().initWithSubmit();
            } else {
                ActivityManagers.getInstance().appExit();
            }
        });
        secretDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHelper.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        if (msg.getCode() == 101) {
            // The page is at its root: the tab bar shows; deeper pages hide it.
            mBinding.tabBottom.setVisibility(Boolean.TRUE.equals(msg.getData()) ? View.VISIBLE : View.GONE);
        } else if (msg.getCode() == 102) {
            // Logged in: the RN page sends the user along; LoginActivity has stored it already,
            // and the RN page is told.
            if (msg.getData() instanceof ReadableMap) {
                GlobalManager.getInstance().setUserInfo(GsonUtils.jsonToObj(
                        GsonUtils.objToJson(((ReadableMap) msg.getData()).toHashMap()), UserInfo.class));
            } else {
                EventEmitter.loginSuc(GlobalManager.getInstance().getUserInfo());
            }
            schoolFragment.reload();
            mineFragment.reload();
        } else if (msg.getCode() == 103) {
            // Logged out in the settings.
            schoolFragment.logOut();
            mineFragment.logOut();
        }
        if (msg.getCode() == 104) {
            // The RN page has loaded: a bundle switch is over.
            updateHelper.hideLoad();
        }
        if (msg.getCode() == 106) {
            // Refused while the advert counts down.
            launchDialog.dismiss();
        }
        if (msg.getCode() == 110) {
            // A token is saved: the advert for the next launch can be fetched.
            advertHelper.getAdvert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        schoolFragment.activityResult(requestCode, resultCode, data);
        mineFragment.activityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        int page = mBinding.viewPager.getCurrentItem();
        if (page == 1 && schoolFragment.canGoBack()) {
            schoolFragment.goBack();
        } else if (page == 2 && mineFragment.canGoBack()) {
            mineFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        updateHelper.destroy();
        unregisterReceiver(uploadReceiver);
        mainHelper.destroy();
        super.onDestroy();
    }
}
