/*
 * Only inflates the activity_test layout through its view binding and makes it the content view;
 * the screen holds no further logic.
 */
package com.elledex.saas.ui.activity.test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.databinding.ActivityTestBinding;

/**
 * The test page the RN page opens (RnSkipHelper.toTestPage).
 */
public class TestActivity extends AppCompatActivity {
    ActivityTestBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }
}
