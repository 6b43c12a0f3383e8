/*
 * Exposes one-tap phone-number login to React Native under the name returned by getName.
 * checkIfSupport or setAuthSDKInfo must run first: it builds both token listeners, gets the
 * PhoneNumberAuthHelper bound to the current activity with the environment-check listener, applies
 * the SDK info and configures the authorization page through initView. getLoginToken then switches
 * the helper to the login listener, which settles the stored login promise with a token or an
 * error and then detaches itself. Both promises live in fields, so each JS call replaces the one a
 * previous call stored, and each listener does nothing while its promise is null.
 */
package com.elledex.saas.rn;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.config.AppConfig;
import com.elledex.saas.helper.LoginSettings;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.NumberUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class RnAutoLoginHelper extends ReactContextBaseJavaModule {
    /**
     * Receives the environment-check result; it is the listener passed to getInstance in initSdk,
     * so it answers checkEnvAvailable calls.
     */
    private TokenResultListener mCheckListener;

    public RnAutoLoginHelper(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 获取状态栏高度
     */
    private double getStatusBarHeight() {
        // Status bar height in dp, subtracted from the design-pixel offsets in initView before
        // they are scaled.
        return ScreenUtil.px2dp(ScreenUtil.getStatusBarHeight());
    }

    private void initSdk(String sdkInfo) {
        // Must be set before initView, because every scaleWidth call multiplies by this width;
        // while it is still 0 every scaled size comes out as 0.
        screenWidthDp = ScreenUtil.px2dp(ScreenUtil.getScreenWidth());

        mCheckListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Returns early when no check is pending, for example when only setAuthSDKInfo has
                // run initSdk.
                if (mCheckPromise == null) return;
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // 600024：终端环境检查支持认证
                    if (ret != null && "600024".equals(ret.getCode())) {
                        mCheckPromise.resolve(true);
                    }else {
                        // Any other code, a null parse result or a parse exception all count as
                        // unsupported, so JS always receives a boolean here and never a rejection.
                        mCheckPromise.resolve(false);
                    }
                }catch (Exception e) {
                    mCheckPromise.resolve(false);
                }
            }

            @Override
            public void onTokenFailed(String s) {
                LogUtil.d("异常="+s);
                if (mCheckPromise == null) return;
                // Hides the SDK loading indicator before answering false.
                mPhoneNumberAuthHelper.hideLoginLoading();
                mCheckPromise.resolve(false);
            }
        };
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Ignored until getLoginToken has stored a promise.
                if (mLoginPromise == null) return;
                LogUtil.d("成功="+s);
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    if (ret != null) {
                        //唤起授权页成功
                        if ("600001".equals(ret.getCode())) {
                            // Leaves the promise pending, because the page is only being shown;
                            // the token comes in a later callback on this same listener.
                            LogUtil.d("唤起授权页成功="+s);
                        }
                        // 获取认证Token成功，返回token
                        else if ("600000".equals(ret.getCode())) {
                            LogUtil.d("获取token成功="+s);
                            mLoginPromise.resolve(ret.getToken());
                            // Detaches the listener once the token is delivered, so later SDK
                            // events for this page no longer reach the settled promise.
                            mPhoneNumberAuthHelper.setAuthListener(null);
                        } else {
                            // Any other success code rejects with code "400" and an empty message.
                            mLoginPromise.reject("400", "");
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    mLoginPromise.reject("400", e.getMessage());
                }
            }

            @Override
            public void onTokenFailed(String s) {
                if (mLoginPromise == null) return;
                LogUtil.d("异常="+s);
                // On failure the loading indicator is hidden, the promise is rejected with the
                // SDK's own code and message (or "400" if parsing throws), and then the page is
                // closed and the listener detached so the next getLoginToken starts clean.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    if (ret != null) {
                        mLoginPromise.reject(ret.getCode(), ret.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoginPromise.reject("400", e.getMessage());
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };

        // getInstance receives the check listener, so results go to mCheckListener until
        // getLoginToken calls setAuthListener; both this and initView need a non-null current
        // activity.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getCurrentActivity(), mCheckListener);
        mPhoneNumberAuthHelper.setAuthSDKInfo(sdkInfo);

        // Runs only after the helper has been created, since initView returns early without it.
        initView();
    }

    @NonNull
    @Override
    public String getName() {
        // React Native exposes this module to JS under this name, so renaming it breaks the JS
        // calls.
        return "RNAliAutoLoginManager";
    }

    /**
     * Screen width in dp, filled in by initSdk and read by scaleWidth; it starts at 0.
     */
    double screenWidthDp = 0;

    /**
     * @Function: initView
     * @Description: 初始化控件
     */
    private void initView() {
        if (mPhoneNumberAuthHelper == null) {
            return;
        }
        // 屏幕方向 默认竖屏
        int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        /*Android 8.0 系统兼容性问题*/
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;

        // Sizes and offsets are design pixels on the 750-wide layout, converted by scaleWidth, and
        // vertical offsets subtract the status bar height first. Example: on a 360 dp screen with
        // a 24 dp status bar, the logo offset becomes (234 − 24) × 360 / 750 = 100.8, cast to 100.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                //添加自定义的授权页UI样式设置
                .setPackageName(MyApp.getInstance().getPackageName())
                .setLightColor(true)
                .setNavHidden(true)//设置导航栏是否隐藏
                .setLogoWidth((int) scaleWidth(144))
                .setLogoHeight((int) scaleWidth(144))
                .setLogoOffsetY((int) scaleWidth(234 - getStatusBarHeight()))
                .setLogoImgPath("ic_launcher_sms")
                .setSloganTextColor(0x00000000)
                .setNumberColor(Color.parseColor("#111A34"))
                .setNumberSizeDp((int) scaleWidth(48))
                .setNumFieldOffsetY((int) (scaleWidth(410 - getStatusBarHeight())))
                .setScreenOrientation(mScreenOrientation)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnTextSizeDp((int) scaleWidth(28))
                .setLogBtnOffsetY((int) (scaleWidth(586 - getStatusBarHeight())))
                .setLogBtnWidth((int) scaleWidth(578))
                .setLogBtnHeight((int) scaleWidth(80))
                .setSwitchAccText("使用其他手机号码登录")
                .setSwitchOffsetY((int) (scaleWidth(698 - getStatusBarHeight())))
                .setSwitchAccTextColor(Color.parseColor("#41485D"))
                .setSwitchAccTextSizeDp((int) scaleWidth(24))
                .setAppPrivacyTwo("《用户协议》", "http://www.app.example/serve.html")
                .setAppPrivacyThree("《用户隐私政策》", "http://www.app.example/privacy.html")
                .setPrivacyOffsetY_B((int) scaleWidth(146))
                .setAppPrivacyColor(Color.parseColor("#111A34"), Color.parseColor("#028BFE"))
                .setPrivacyTextSize((int) scaleWidth(24))
                .setPrivacyBefore("我已阅读并同意")
                .setPrivacyMargin((int) scaleWidth(86))
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyState(false);

        builder.setLogBtnToastHidden(true);

        //协议二次弹窗
        builder.setPrivacyAlertIsNeedShow(true)//设置二次弹窗是否需要显示
                .setPrivacyAlertIsNeedAutoLogin(true)//设置底部协议按钮同意之后,是否需要自动触发登录
                .setPrivacyAlertBackgroundColor(Color.WHITE)//设置协议弹窗背景颜色
                .setPrivacyAlertAlignment(Gravity.CENTER)//设置协议弹窗对其方式：Gravity.CENTER/Gravity.BOTTOM/Gravity.CENTER_VERTICAL
                .setPrivacyAlertWidth((int) scaleWidth(560))//设置协议弹窗宽度
                .setPrivacyAlertHeight((int) scaleWidth(398))//设置协议弹窗高度
                .setPrivacyAlertCornerRadiusArray(new int[]{(int) scaleWidth(24), (int) scaleWidth(24), (int) scaleWidth(24), (int) scaleWidth(24)})//{topleft,topright,bottomright,bottonleft}
                .setPrivacyAlertMaskAlpha(0.5f)
                .setPrivacyAlertCloseImgWidth((int) scaleWidth(30))
                .setPrivacyAlertCloseImgHeight((int) scaleWidth(30))
                .setPrivacyAlertCloseImagDrawable(Drawable.createFromPath("icon_esc"))
                .setPrivacyAlertTitleContent("")
                .setPrivacyAlertContentTextSize(14)
                .setPrivacyAlertContentColor(Color.parseColor("#41485D"))//设置内容文本色值（常规文本）
                .setPrivacyAlertContentTextSize((int)scaleWidth(28))
                .setPrivacyAlertContentHorizontalMargin((int)scaleWidth(48))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》");

        // Configures the same builder's privacy alert a second time, with a close icon from a
        // drawable resource, a 40 close-icon size, a 393 height and a title. These calls run after
        // the first chain and just before create().
        builder.setPrivacyAlertCloseImagDrawable(getCurrentActivity().getDrawable(R.drawable.shape_circle_white_race))
                .setPrivacyAlertCloseScaleType(ImageView.ScaleType.FIT_XY)
                .setPrivacyAlertCloseImgWidth((int) scaleWidth(40))
                .setPrivacyAlertCloseImgHeight((int) scaleWidth(40))
                .setPrivacyAlertIsNeedShow(true)//设置二次弹窗是否需要显示
                .setPrivacyAlertIsNeedAutoLogin(true)//设置底部协议按钮同意之后,是否需要自动触发登录
                .setPrivacyAlertBackgroundColor(Color.WHITE)//设置协议弹窗背景颜色
                .setPrivacyAlertAlignment(Gravity.CENTER)//设置协议弹窗对其方式：Gravity.CENTER/Gravity.BOTTOM/Gravity.CENTER_VERTICAL
                .setPrivacyAlertWidth((int) scaleWidth(560))//设置二次协议弹窗宽度
                .setPrivacyAlertHeight((int) scaleWidth(393))//设置协议弹窗高度
                .setPrivacyAlertCornerRadiusArray(new int[]{(int) scaleWidth(24), (int) scaleWidth(24), (int) scaleWidth(24), (int) scaleWidth(24)})//{topleft,topright,bottomright,bottonleft}
                .setPrivacyAlertMaskAlpha(0.5f)
                .setPrivacyAlertTitleContent("阅读协议")
                .setPrivacyAlertContentTextSize((int)scaleWidth(28))//设置内容文本字号（常规文本）
                .setPrivacyAlertContentBaseColor(Color.parseColor("#41485D"))//设置内容文本色值（常规文本）
                .setPrivacyAlertContentHorizontalMargin((int)scaleWidth(48))
                .setPrivacyAlertContentVerticalMargin((int)scaleWidth(10))
                .setPrivacyAlertBefore("为了更好地保障您的合法权益，请您阅读并同意以下协议")
                .setPrivacyAlertTwoColor(Color.parseColor("#028BFE"))
                .setPrivacyAlertThreeColor(Color.parseColor("#028BFE"))
                .setPrivacyAlertOperatorColor(Color.parseColor("#028BFE"))
                .setAppPrivacyTwo("《用户协议》", "http://www.app.example/serve.html")
                .setAppPrivacyThree("《用户隐私政策》", "http://www.app.example/privacy.html")
                .setPrivacyAlertBtnBackgroundImgDrawable(getCurrentActivity().getDrawable(R.drawable.shape_bottom_r5_white_bg))
                .setPrivacyAlertBtnTextSize((int) scaleWidth(28))
                .setPrivacyAlertBtnTextColor(Color.parseColor("#028BFE"))
                .setPrivacyAlertBtnWidth((int) scaleWidth(560))
                .setPrivacyAlertBtnHeigth((int) scaleWidth(104))
                .setPrivacyAlertBtnContent("");

        // Builds the config and hands it to the helper, so the page opened by getLoginToken uses
        // this layout.
        mPhoneNumberAuthHelper.setAuthUIConfig(builder.create());
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
    }

    /**
     * 设计图以750宽度为基准，这个方法处理接口参数里px的数值
     *
     * @param baseWidth ui设计图上的值 单位px
     */
    private double scaleWidth(double baseWidth) {
        // Example: on a 360 dp screen, scaleWidth(144) = 360 × 144 / 750 = 69.12, which callers
        // cast to 69.
        return NumberUtils.div(NumberUtils.mul(screenWidthDp, baseWidth), 750, 2);
    }

    /**
     * 获取sdk
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    //调用者可以将TokenResultListener类型的变量赋值给PhoneNumberAuthHelper实例，接收回调结果
    private TokenResultListener mTokenResultListener;
    /**
     * Promise of the latest checkIfSupport call; it is replaced on each call and never cleared.
     */
    private Promise mCheckPromise;
    /**
     * Promise of the latest getLoginToken call; it is also stored when the helper is missing, just
     * before the early resolve.
     */
    private Promise mLoginPromise;

    @ReactMethod
    public void checkIfSupport(Promise promise) {
        // Stored before initSdk so the check listener can answer it. initSdk rebuilds the
        // listeners and the helper on every call, using the SDK info saved by setAuthSDKInfo.
        mCheckPromise = promise;
        initSdk(AppConfig.authSdkInfo);
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    @ReactMethod
    public void getLoginToken(Promise promise) {
        mLoginPromise = promise;
        // Without a prior checkIfSupport or setAuthSDKInfo there is no helper, and JS gets false
        // instead of a token string.
        if (mPhoneNumberAuthHelper == null) {
            promise.resolve(false);
            return;
        }
        // Switches results to the login listener, which detaches itself after success or failure.
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
        // Closes any page still open from a previous attempt before a new one is requested.
        mPhoneNumberAuthHelper.quitLoginPage();
        mPhoneNumberAuthHelper.getLoginToken(getCurrentActivity(), 1500);
    }

    @ReactMethod
    public void quitLoginPage() {
        if (mPhoneNumberAuthHelper == null) return;
        mPhoneNumberAuthHelper.quitLoginPage();
    }

    @ReactMethod
    public void setAuthSDKInfo(String sdkInfo, Callback callback) {
        // Saved globally so that later checkIfSupport calls initialize with the same info.
        AppConfig.authSdkInfo = sdkInfo;
        initSdk(sdkInfo);
        // Always reports true once initSdk returns.
        callback.invoke(true);
    }

    @ReactMethod
    public void shouldAutoLogin(Promise promise) {
        // Answers from the stored login setting without touching the SDK, so it works before
        // initialization.
        promise.resolve(LoginSettings.getInstance().autoLogin);
    }

}
