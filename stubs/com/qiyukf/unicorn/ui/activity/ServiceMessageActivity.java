// Stand-in for QiYu's service screen: a plain activity showing ServiceMessageFragment.
package com.qiyukf.unicorn.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.qiyukf.unicorn.api.Unicorn;

public class ServiceMessageActivity extends FragmentActivity {
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, Unicorn.newServiceFragment(getIntent().getStringExtra(EXTRA_TITLE), null, null))
                    .commit();
        }
    }
}
