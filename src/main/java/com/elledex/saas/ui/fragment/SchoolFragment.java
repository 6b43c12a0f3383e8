/*
 * Shows a XiaoEWeb page under a TitleBarView and keeps the two in step. The page reports its title
 * through the JS bridge, and that title is set on the bar, toggles the back icon and posts event
 * 101 through EventBusUtils with whether it matches a fixed title. The host activity drives the
 * web view through the public methods for activity results, back navigation, token reload and
 * logout. The fragment's resume, pause and view destruction are passed on to XiaoEWeb. The web
 * view is built in initView, so initListener has to run after it to find xiaoEWeb set.
 */
package com.elledex.saas.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elledex.saas.base.GlobalManager;
import com.elledex.saas.base.ui.BaseFragment;
import com.elledex.saas.databinding.FragmentSchoolBinding;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.ui.widget.TitleBarView;
import com.elledex.saas.utils.EventBusUtils;
import com.xiaoe.shop.webcore.core.XEToken;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;

public class SchoolFragment extends BaseFragment {

    XiaoEWeb xiaoEWeb;
    FragmentSchoolBinding mBinding;
    public boolean isLogin = false;
    public static SchoolFragment newInstance() {
        return new SchoolFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentSchoolBinding.inflate(getLayoutInflater(),container,false);
        initView();
        initListener();

        return mBinding.getRoot();
    }

    private void initListener() {
        mBinding.titleBar.setOnBarClick(new TitleBarView.OnBarClick() {
            @Override
            public void onGoBackClick() {
                // handlerBack runs only when canGoBack is true, so on the first page of the web
                // history the back icon does nothing.
                if (xiaoEWeb.canGoBack()){
                    xiaoEWeb.handlerBack();
                }
            }
            @Override
            public void onRightIconClick() {

            }
            @Override
            public void onRightTextClick() {

            }
        });
        xiaoEWeb.setJsBridgeListener(new JsBridgeListener() {
            @Override
            public void onJsInteract(int actionCode, JsCallbackResponse jsCallbackResponse) {
                // action 4: the web page reports its title
                if (actionCode == 4){
                    mBinding.titleBar.setTitle(jsCallbackResponse.getResponseData());
                    // For the fixed title the event carries true and the back icon hides. Any
                    // other title, a null response included, gives false and shows it, though
                    // setTitle ignores empty text and keeps the previous title.
                    if ("示例商学院".equals(jsCallbackResponse.getResponseData())){
                        EventBusUtils.post(new EventMsg(101,true));
                        mBinding.titleBar.setIconLeftShow(false);
                    }else {
                        EventBusUtils.post(new EventMsg(101,false));
                        mBinding.titleBar.setIconLeftShow(true);
                    }
                }
            }
        });
    }

    private void initView() {
        mBinding.titleBar.setTitle("商学院");
        // The web view fills layContainer in both directions.
        xiaoEWeb = XiaoEWeb.with(getLifecycleActivity())
                .setWebParent(mBinding.layContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator()
                .buildWeb().loadUrl("https://YOUR_APP_ID.h5.xiaoeknow.com");
    }

    /**
     * Passes the host activity's results on to the web view unchanged.
     */
    public void activityResult(int requestCode, int resultCode, Intent data){
        xiaoEWeb.onActivityResult(requestCode, resultCode, data);
    }

    public boolean canGoBack(){
        return xiaoEWeb.canGoBack();
    }
    public void goBack(){
        xiaoEWeb.handlerBack();
    }
    public void reload(){
        // Syncs the user's token key and value from GlobalManager first, then reloads, so the
        // reload runs after the web view has that token.
        xiaoEWeb.sync(new XEToken(GlobalManager.getInstance().getUserInfo().getToken_key(), GlobalManager.getInstance().getUserInfo().getToken_value()));
        xiaoEWeb.reload();
    }
    public void logOut(){
        // syncNot is static and is called on the XiaoEWeb class, not on this fragment's xiaoEWeb
        // instance.
        XiaoEWeb.syncNot();
    }
    @Override
    public void onResume() {
        super.onResume();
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
        xiaoEWeb.onDestroy();
    }

}
