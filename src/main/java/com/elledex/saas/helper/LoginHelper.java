/*
 * Sends the two SMS-login requests: sendSms asks the server to text a code to a phone number, and
 * login posts the number together with that code. Each method shows loading on the view and runs
 * its request bound to the activity's lifecycle. Success goes to SucConsumer and failure to
 * ErrorConsumer, both given the same view.
 */
package com.elledex.saas.helper;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.http.ApiHelper;
import com.elledex.saas.http.ErrorConsumer;
import com.elledex.saas.http.SucConsumer;
import com.elledex.saas.inter.IView;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.elledex.saas.utils.RxSchedulerUtils;

import java.util.HashMap;

/**
 * 登陆辅助类
 */
public class LoginHelper {
    private AppCompatActivity activity;

    public LoginHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 登陆接口
     *
     * @param mobile  手机号
     * @param smsCode 验证码
     * @param iView   View层接口
     */
    public void login(String mobile, String smsCode, IView iView) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("captcha", smsCode);
        map.put("request_source", 2);
        // A null view is allowed: loading is then not shown, and the same null is passed to both
        // consumers.
        if (iView != null) iView.showLoad();
        ApiHelper.post("auth/xiaoe-login", map)
                .compose(RxSchedulerUtils.Obs_io_main())
                .to(RxLifecycleUtils.bindLifecycle(activity))
                .subscribe(new SucConsumer(iView), new ErrorConsumer(iView));
    }

    /**
     * 发送短信
     *
     * @param mobile 手机号
     * @param iView  View层接口
     */
    public void sendSms(String mobile, IView iView) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", mobile);
        if (iView != null) iView.showLoad();
        // Only the phone number is sent here; the code it produces is what login later sends as
        // "captcha".
        ApiHelper.post("common/send-sms", map)
                .compose(RxSchedulerUtils.Obs_io_main())
                .to(RxLifecycleUtils.bindLifecycle(activity))
                .subscribe(new SucConsumer(iView), new ErrorConsumer(iView));
    }
}
