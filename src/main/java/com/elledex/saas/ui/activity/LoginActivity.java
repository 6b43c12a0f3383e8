/*
 * Drives a phone-number plus SMS-code login screen. Text watchers on both fields and the agreement
 * toggle re-run isCanLoad silently to set the login button's selected state. The button and the
 * keyboard's done action run the same check with toasts and, if it passes, send the number and
 * code to LoginHelper. A successful login stores the user data, sets a push alias, posts event
 * 102, opens MainActivity and finishes. A global layout listener compares visible heights to
 * detect the soft keyboard and shift the logo. Sending a code starts a 60-second countdown guarded
 * by isCountIng.
 */
package com.elledex.saas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.uimanager.IllegalViewOperationException;
import com.google.gson.JsonObject;
import com.elledex.saas.MainActivity;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.base.GlobalManager;
import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivityLoginBinding;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.entity.LoginEntity;
import com.elledex.saas.helper.LoginHelper;
import com.elledex.saas.helper.ThirdInitHelper;
import com.elledex.saas.inter.IView;
import com.elledex.saas.ui.dialog.LoadDialog;
import com.elledex.saas.utils.ActivityManagers;
import com.elledex.saas.utils.EventBusUtils;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.MyTextWatcher;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.ScreenUtil;
import com.elledex.saas.utils.StringUtil;
import com.elledex.saas.utils.ToastUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {
    ActivityLoginBinding mBinding;
    LoginHelper loginHelper;
    View activityRootView;
    // 键盘是否弹起
    private boolean isSoftKeyOpened = false;
    private int contentHeight;//整个布局的高度，包括状态栏
    private boolean isFirst = true; //第一次加载Layout 给contentHeight赋值

    /**
     * Height of viewPlace, read the first time the keyboard is seen open; zero means not yet read,
     * so a view that measures zero is read again on each later callback.
     */
    private int placeHeight;
    private WeakReference<InputMethodManager> inputMethodManager;
    private WeakReference<ViewTreeObserver.OnGlobalLayoutListener> globalLayoutListener;
    /**
     * Set only after a send request succeeds and cleared at the 60th countdown tick, so taps while
     * the request is still in flight are not blocked.
     */
    private boolean isCountIng = false;//倒计时是否在执行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        loginHelper = new LoginHelper(this);
        // loadDialog is passed into every IView built for the login and SMS requests.
        loadDialog = new LoadDialog(this);
        initListener();
    }

    private void initListener() {
        setListenerToRootView();
        inputMethodManager = new WeakReference<>((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        mBinding.tvSms.setOnClickListener(view -> {
            if (!isCountIng) {
                sendSms(mBinding.edMobile.getText().toString());
            }
        });
        mBinding.tvLoad.setOnClickListener(view -> {
            login();
        });

        mBinding.llRule.setOnClickListener(view -> {
            // Selecting the box runs the third-party initialisation each time; unselecting it does
            // not undo that initialisation.
            mBinding.ivRadio.setSelected(!mBinding.ivRadio.isSelected());
            if (mBinding.ivRadio.isSelected()) {
                try {
                    //如果是点击同意按钮后执行初始化
                    ThirdInitHelper.getInstance().initWithSubmit();
                } catch (IllegalViewOperationException e) {
                }
            }
            // Toasts are off here, so toggling only updates the button's selected look.
            if (isCanLoad(mBinding.edMobile.getText().toString(), mBinding.edSms.getText().toString(), false)) {
                mBinding.tvLoad.setSelected(true);
            } else {
                mBinding.tvLoad.setSelected(false);
            }
        });

        mBinding.tvUserRule.setOnClickListener(view -> {
            WebViewActivity.launch(this, "https://www.saas-app.example/privacy.html", "隐私协议");
        });

        mBinding.tvUserSecret.setOnClickListener(view -> {
            WebViewActivity.launch(this, "https://www.saas-app.example/privacy.html", "隐私协议");
        });

        mBinding.edSms.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action logs in; returning true consumes it, while false lets the
                // default handling run for other actions.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });

        mBinding.edMobile.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (isCanLoad(s.toString(), mBinding.edSms.getText().toString(), false)) {
                    mBinding.tvLoad.setSelected(true);
                } else {
                    mBinding.tvLoad.setSelected(false);
                }
            }
        });

        mBinding.edSms.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (isCanLoad(mBinding.edMobile.getText().toString(), s.toString(), false)) {
                    mBinding.tvLoad.setSelected(true);
                } else {
                    mBinding.tvLoad.setSelected(false);
                }
            }
        });
    }

    private void setListenerToRootView() {
        activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        globalLayoutListener = new WeakReference<>(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //  判断窗口可见区域大小
                Rect r = new Rect();
                //  获取屏幕的可见区域
                activityRootView.getWindowVisibleDisplayFrame(r);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.ivLogo.getLayoutParams();

                // The first callback records the visible frame height as the keyboard-closed
                // baseline. Later callbacks with a smaller height are treated as the keyboard
                // being open.
                if (isFirst) {
                    isFirst = false;
                    contentHeight = r.height();
                } else {
                    int displayHeight = r.height();
                    // Example: baseline 2000 px and visible 1200 px give height 800. If
                    // placeHeight is 300 and dp_60 is 180 px, the top margin is 300 - 800 + 180 =
                    // -320, which pulls the logo up. If the keyboard takes less than placeHeight,
                    // the margin is left as it is.
                    int height = contentHeight - displayHeight;
                    if (displayHeight < contentHeight) {
                        isSoftKeyOpened = true;
                        if (placeHeight == 0) placeHeight = mBinding.viewPlace.getMeasuredHeight();
                        if (placeHeight < height) {//如果placeHeight<高度就重新设置主标题头部距顶部距离
                            layoutParams.setMargins(0, placeHeight - height + ScreenUtil.dpInt2px(R.dimen.dp_60), 0, 0);
                            mBinding.ivLogo.setLayoutParams(layoutParams);
                        }
                    } else {
                        isSoftKeyOpened = false;
                        // Restores the default top margin once the visible height is back to at
                        // least the baseline.
                        layoutParams.setMargins(0, ScreenUtil.dpInt2px(R.dimen.dp_60), 0, 0);
                        mBinding.ivLogo.setLayoutParams(layoutParams);
                    }
                }
            }
        });


        // get() is called right after the listener is created, so the object still exists when it
        // is registered.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener.get());
    }

    private void login() {
        // Toasts are on here, and only the first failing rule's message is shown.
        if (isCanLoad(mBinding.edMobile.getText().toString(), mBinding.edSms.getText().toString(), true)) {
            loginHelper.login(mBinding.edMobile.getText().toString(), mBinding.edSms.getText().toString(), new IView(loadDialog) {
                @Override
                public void onSuc(JsonObject data) {
                    LoginEntity loginEntity = GsonUtils.jsonToObj(data, LoginEntity.class);
//                      存储用户信息
                    GlobalManager.getInstance().setUserInfo(loginEntity.getData());
                    // The sequence argument is the millisecond clock cast to int, which keeps only
                    // its low 32 bits. The alias is the entered phone number.
                    JPushInterface.setAlias(LoginActivity.this, (int) System.currentTimeMillis(), mBinding.edMobile.getText().toString());
                    EventBusUtils.post(new EventMsg(102));
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen, so back from MainActivity does not
                    // return to it.
                    finish();
                }
            });
        }
    }

    private void sendSms(String mobile) {
        if (!StringUtil.isPhoneNumber(mobile)) {
            ToastUtil.shortToast("请输入正确的手机号！");
            return;
        }
        loginHelper.sendSms(mBinding.edMobile.getText().toString(), new IView(loadDialog) {
            @Override
            public void onSuc(JsonObject data) {
                mBinding.tvSms.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_9));
                isCountIng = true;
                // Emits 1 through 60, one per second, with the first value at once. The
                // subscription is bound to this activity's lifecycle.
                Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS).compose(RxSchedulerUtils.Obs_io_main()).to(RxLifecycleUtils.bindLifecycle(LoginActivity.this)).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long times) throws Throwable {
                        // Values 1 to 59 show 59 down to 1 seconds; the 60th re-enables sending
                        // and restores the color, with a resend label.
                        if (times >= 60) {
                            isCountIng = false;
                            mBinding.tvSms.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_main));
                            mBinding.tvSms.setText(R.string.sms_resend);
                        } else {
                            mBinding.tvSms.setText(60 - times + "秒后重发");
                        }

                    }
                });
            }
        });
    }

    /**
     * Checks run in a fixed order: number present, number valid, code present, code exactly 6
     * characters, agreement selected. The first failure returns false. For example, a valid number
     * with code "12345" stops at the length check. The length check counts characters, not digits.
     */
    private boolean isCanLoad(String account, String smsCode, boolean isShowToast) {
        if (TextUtils.isEmpty(account)) {
            if (isShowToast)
                ToastUtil.shortToast("请输入手机号！");
            return false;
        }
        if (!StringUtil.isPhoneNumber(account)) {
            if (isShowToast)
                ToastUtil.shortToast("请输入正确的手机号！");
            return false;
        }
        if (TextUtils.isEmpty(smsCode)) {
            if (isShowToast)
                ToastUtil.shortToast("请输入验证码！");
            return false;
        }
        if (smsCode.length() != 6) {
            if (isShowToast)
                ToastUtil.shortToast("请输入正确的验证码！");
            return false;
        }
        if (!mBinding.ivRadio.isSelected()) {
            if (isShowToast)
                ToastUtil.shortToast("请阅读并勾选用户协议和隐私政策！");
            return false;
        }
        return true;
    }

    /**
     * 两次退出
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always warns and records the time. A second
        // press within 2000 ms exits the app; a later press warns again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.shortToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManagers.getInstance().appExit();
        }
    }
}
