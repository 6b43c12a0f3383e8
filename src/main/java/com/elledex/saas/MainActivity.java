package com.elledex.saas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityMainBinding;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.helper.MainTabManager;
import com.elledex.saas.helper.huanxin.ChatPresenter;
import com.elledex.saas.ui.fragment.HomeFragment;
import com.elledex.saas.ui.fragment.MineFragment;
import com.elledex.saas.ui.fragment.SchoolFragment;
import com.elledex.saas.utils.EventBusUtils;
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
        EaseIM.getInstance().setChatPresenter(ChatPresenter.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        if (msg.getCode() == 101) {
            // The page is at its root: the tab bar shows; deeper pages hide it.
            mBinding.tabBottom.setVisibility(Boolean.TRUE.equals(msg.getData()) ? View.VISIBLE : View.GONE);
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
        super.onDestroy();
    }
}
