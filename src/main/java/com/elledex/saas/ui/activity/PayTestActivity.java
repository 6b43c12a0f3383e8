/*
 * Provides a test screen for payments. One button passes a freshly built, unfilled WeChat pay bean
 * to UserPayHelper, and the other button has an empty click handler. A ZfbPayUtils is created and
 * given a result callback that ignores its value.
 */
package com.elledex.saas.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.databinding.ActivityPayTestBinding;
import com.elledex.saas.entity.PayStrEntity;
import com.elledex.saas.helper.UserPayHelper;
import com.elledex.saas.inter.DataCallBack;
import com.elledex.saas.utils.pay.ZfbPayUtils;

public class PayTestActivity extends AppCompatActivity {
    ActivityPayTestBinding mBinding;
    private UserPayHelper payConfig;
    /**
     * Built with the default constructor and never filled in before it is passed to wechatPay.
     */
    PayStrEntity.DataBean.WechatPayStrBean dataBean = new PayStrEntity.DataBean.WechatPayStrBean();
    ZfbPayUtils zfbPayUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityPayTestBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        payConfig = new UserPayHelper(this);
        zfbPayUtils = new ZfbPayUtils(this);
        mBinding.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payConfig.wechatPay(dataBean);
            }
        });
        mBinding.btnZfb.setOnClickListener(view -> {
        });


        initListener();
    }

    private void initListener() {
        // The callback receives an Integer result and does nothing with it.
        zfbPayUtils.setOnResultCallBack(new DataCallBack<Integer>() {
            @Override
            public void onResult(Integer data) {
            }
        });
    }

}
