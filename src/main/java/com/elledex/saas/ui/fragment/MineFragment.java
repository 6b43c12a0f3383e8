/*
 * Hosts an embedded web page in the layout container below a title bar and mirrors the page's
 * state into the native UI. initView builds the web object, loads the page and syncs the stored
 * login token when a user is logged in; activity results, back navigation and lifecycle calls are
 * forwarded to that object through the public methods and overrides. Bridge events from the page
 * either clear the user and open the login screen, or update the title and icons and post EventMsg
 * 101 with whether the new title matches the one initView set.
 */
package com.elledex.saas.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elledex.saas.base.GlobalManager;
import com.elledex.saas.base.ui.BaseFragment;
import com.elledex.saas.databinding.FragmentMineBinding;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.ui.activity.LoginActivity;
import com.elledex.saas.ui.activity.SettingActivity;
import com.elledex.saas.ui.widget.TitleBarView;
import com.elledex.saas.utils.EventBusUtils;
import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    FragmentMineBinding mBinding;
    /**
     * Created in initView; every other method here uses it and so needs initView to have run.
     */
    XiaoEWeb xiaoEWeb;
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentMineBinding.inflate(inflater,container,false);
        initView();
        initListener();
        return mBinding.getRoot();
    }

    public void initView(){
        mBinding.titleBar.setTitle("我的");
        mBinding.titleBar.setIconRightUrl("https://oss.vendor.example/background/setting.png");
        // The web view fills layContainer and a fixed page is loaded each time the view is
        // created.
        xiaoEWeb = XiaoEWeb.with(getLifecycleActivity())
                .setWebParent(mBinding.layContainer,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator()
                .buildWeb()
                .loadUrl("https://YOUR_APP_ID.h5.xiaoeknow.com/p/decorate/personal_center");
        // The token pair is synced only for a logged-in user; otherwise the page loads without it.
        if(GlobalManager.getInstance().isLogin()){
            xiaoEWeb.sync(new XEToken(GlobalManager.getInstance().getUserInfo().getToken_key(),GlobalManager.getInstance().getUserInfo().getToken_value()));
        }
    }
    public void initListener(){
        xiaoEWeb.setJsBridgeListener(new JsBridgeListener() {
            @Override
            public void onJsInteract(int action, JsCallbackResponse jsCallbackResponse) {
                // 3: logout, 4: page title changed
                if(action==3){
                    // User info is cleared before the login screen is launched.
                    GlobalManager.getInstance().setUserInfo(null);
                    xiaoEWeb.canGoBack();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else if(action==4){
                    // The bar shows the page's own title; when it equals the title set in
                    // initView, only the right icon shows and EventMsg(101, true) is posted, and
                    // any other title shows only the left icon and posts false.
                    mBinding.titleBar.setTitle(jsCallbackResponse.getResponseData());
                    if("我的".equals(jsCallbackResponse.getResponseData())){
                        EventBusUtils.post(new EventMsg(101,true));
                        mBinding.titleBar.setIconLeftShow(false);
                        mBinding.titleBar.setIconRightShow(true);
                    } else {
                        EventBusUtils.post(new EventMsg(101,false));
                        mBinding.titleBar.setIconLeftShow(true);
                        mBinding.titleBar.setIconRightShow(false);
                    }
                }
            }
        });
        mBinding.titleBar.setOnBarClick(new TitleBarView.OnBarClick() {
            @Override
            public void onGoBackClick() {
                // Back taps step back in the web history only when there is one; otherwise they do
                // nothing.
                if(xiaoEWeb.canGoBack()){
                    xiaoEWeb.handlerBack();
                }
            }

            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onRightIconClick() {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
    }

    /**
     * Not a fragment override: the host must call it to pass activity results on to the web
     * object.
     */
    public void activityResult(int requestCode, int resultCode, Intent data){
        xiaoEWeb.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the host decide whether a back press should go to the web history instead of closing
     * the screen.
     */
    public boolean canGoBack(){
        return xiaoEWeb.canGoBack();
    }
    public void goBack(){
        xiaoEWeb.handlerBack();
    }

    /**
     * Resyncs the token and then reloads; getUserInfo is dereferenced with no login check, so call
     * it only while logged in.
     */
    public void reload(){
        xiaoEWeb.sync(new XEToken(GlobalManager.getInstance().getUserInfo().getToken_key(),GlobalManager.getInstance().getUserInfo().getToken_value()));
        xiaoEWeb.reload();
    }

    public void logOut(){
        // A static call on the web class, independent of this fragment's web object.
        XiaoEWeb.syncNot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded so the web object pauses and resumes with the fragment.
        xiaoEWeb.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        xiaoEWeb.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web object is destroyed together with the fragment's view, which initView built it
        // inside.
        xiaoEWeb.onDestroy();
    }
}
