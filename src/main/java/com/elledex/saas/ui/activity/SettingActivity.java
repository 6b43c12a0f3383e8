/*
 * Settings screen whose only action logs the user out and returns to the login screen.
 */
package com.elledex.saas.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elledex.saas.base.GlobalManager;
import com.elledex.saas.base.ui.BaseActivity;
import com.elledex.saas.databinding.ActivitySettingBinding;
import com.elledex.saas.entity.EventMsg;
import com.elledex.saas.utils.EventBusUtils;

public class SettingActivity extends BaseActivity {
    ActivitySettingBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Clears the stored user info, broadcasts EventMsg 103 on the event bus, opens
        // LoginActivity and finishes this screen so back does not return here.
        mBinding.tvLoad.setOnClickListener(view -> {
            GlobalManager.getInstance().setUserInfo(null);
            EventBusUtils.post(new EventMsg(103));

            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            finish();
        });
    }
}
