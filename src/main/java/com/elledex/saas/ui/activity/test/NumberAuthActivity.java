/*
 * Shows a one-tap phone-number login page through the gateway auth SDK and reacts to its token
 * results. onCreate reads the screen width, creates the shared auth helper with a listener,
 * registers the SDK info and wires two buttons. It then calls initView, which scales a
 * 750-unit-wide design to the screen and hands the resulting UI config to the helper. The listener
 * closes the page and detaches itself once a token arrives or any failure is reported; each button
 * press attaches it again.
 */
package com.elledex.saas.ui.activity.test;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.config.AppConfig;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.NumberUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.elledex.saas.utils.ToastUtil;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class NumberAuthActivity extends AppCompatActivity {
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    /**
     * Screen width in dp; it stays 0 until onCreate sets it, and any scaleToScreen call made
     * before that returns 0.
     */
    private double screenWidth = 0d;


    Button loginButton;
    Button switchButton;

    /**
     * 获取状态栏高度
      */
    private double getStatusBarHeight() {
        // Converted to dp so initView can subtract it from the design-unit vertical offsets before
        // scaling them.
        return ScreenUtil.px2dp(ScreenUtil.getStatusBarHeight());
    }

    /**
     * 计算比例尺
     *
     * @param num ui设计图给的元素大小
     * @return layout的大小
     */
    private double scaleToScreen(double num) {
        // Maps a size on the 750-unit-wide design to dp on this screen: with a 360 dp width, 144
        // becomes 360 * 144 / 750 = 69.12, which the int casts in initView truncate to 69.
        return NumberUtils.div(NumberUtils.mul(screenWidth, num), 750.0, 2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_auth);
        // Must run before initView, because every size in the auth UI config is scaled from this
        // width.
        screenWidth = ScreenUtil.px2dp(ScreenUtil.getScreenWidth());
        loginButton = findViewById(R.id.btn_dialog_login);
        switchButton = findViewById(R.id.btn_dialog_login_switch);
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                LogUtil.d("异常=" + s);
                // A result that fails to parse is only printed, and the login page is left as it
                // was.
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // This code is only logged, and the login page stays open.
                    if ("600001".equals(tokenRet.getCode())) {
                        LogUtil.d("唤起授权页成功=" + s);
                    }
                    // For this code the listener is detached and the page is closed; the token
                    // itself is only written to the log.
                    if ("600000".equals(tokenRet.getCode())) {
                        LogUtil.d("获取token成功=" + s);
                        authHelper.setAuthListener(null);
                        authHelper.quitLoginPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                ToastUtil.shortToast(s);
                LogUtil.d("异常=" + s);
                // The loading state is cleared before the try block and the page is closed after
                // it, so both happen for every failure, even when the result cannot be parsed.
                authHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Only this code also closes the activity itself.
                    if ("700000".equals(tokenRet.getCode())) {
                        finish();
                    } else if ("600024".equals(tokenRet.getCode())) {

                    } else if ("AppID Secret解析失败".equals(tokenRet.getCode())) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                authHelper.quitLoginPage();
                authHelper.setAuthListener(null);
            }
        };
        // The helper is created before the buttons and initView use it, and tokenListener receives
        // every result.
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
        authHelper.setAuthSDKInfo(AppConfig.AUTH_SDK_INFO);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any login page still open is closed first, so each request starts from a new
                // page.
                authHelper.quitLoginPage();
                authHelper.setAuthListener(tokenListener);
                authHelper.getLoginToken(NumberAuthActivity.this, 5000);
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authHelper.setAuthListener(tokenListener);
                authHelper.checkEnvAvailable(2);
            }
        });
        initView();
    }

    private void initView() {

        int screenOrientation;
        boolean isFull = true;
        // API 26 is singled out to use BEHIND, which takes the orientation of the activity
        // beneath, instead of sensor portrait.
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // Every size comes from scaleToScreen on a design value. Vertical offsets first subtract
        // the dp status-bar height, so with a 24 dp bar the logo offset of 234 is scaled from 210.
        builder.setPackageName(MyApp.getInstance().getPackageName())
                .setLightColor(true)
                .setNavHidden(isFull)
                //logo
                .setLogoWidth((int) scaleToScreen(144))
                .setLogoHeight((int) scaleToScreen(144))
                .setLogoOffsetY((int) scaleToScreen(234 - getStatusBarHeight()))
                .setLogoImgPath("ic_launcher_sms")
                //slogan
                .setSloganTextColor(0)
                //号码
                .setNumberColor(Color.parseColor("#111A34"))
                .setNumberSizeDp((int) scaleToScreen(48))
                .setNumFieldOffsetY((int) scaleToScreen((410 - getStatusBarHeight())))
                //屏幕方向
                .setScreenOrientation(screenOrientation)
                //登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnTextSizeDp((int) scaleToScreen(28))
                .setLogBtnOffsetY((int) scaleToScreen(586 - getStatusBarHeight()))
                .setLogBtnWidth((int) scaleToScreen(578))
                .setLogBtnHeight((int) scaleToScreen(80))
                //切换登录
                .setSwitchAccText("使用其他手机号码登录")
                .setSwitchOffsetY((int) scaleToScreen((698 - getStatusBarHeight())))
                .setSwitchAccTextColor(Color.parseColor("#41485D"))
                .setSwitchAccTextSizeDp((int) scaleToScreen(24))
                //隐私
                .setPrivacyOffsetY_B((int) scaleToScreen(146))
                .setAppPrivacyColor(Color.parseColor("#111A34"), Color.parseColor("#028BFE"))
                .setPrivacyTextSize((int) scaleToScreen(24))
                .setPrivacyBefore("我已阅读并同意")
                .setPrivacyMargin((int)scaleToScreen(24))
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyState(false);
        // Applied only after onCreate has set screenWidth and created authHelper, the two things
        // this method depends on.
        authHelper.setAuthUIConfig(builder.create());
        authHelper.keepAuthPageLandscapeFullSreen(true);
    }
}
