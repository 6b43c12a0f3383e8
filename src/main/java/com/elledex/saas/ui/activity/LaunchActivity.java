/*
 * Shows the activity_launch layout and looks up its splash ImageView and ViewStub. It does nothing
 * else, because initListener is empty and the stub is never inflated here.
 */
package com.elledex.saas.ui.activity;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.R;

/**
 * @Description: 启动页
 */

public class LaunchActivity extends AppCompatActivity {
    ImageView ivSplash;
    ViewStub viewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        initView();
        initListener();
    }

    private void initView() {
        ivSplash = findViewById(R.id.iv_splash);
        // The stub is only found, not inflated, so its layout stays absent unless inflate is
        // called.
        viewStub = findViewById(R.id.stub_view);
    }

    private void initListener() {

    }
}
