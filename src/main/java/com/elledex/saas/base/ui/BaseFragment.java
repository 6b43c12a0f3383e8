package com.elledex.saas.base.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * The activity this fragment is attached to.
     */
    public FragmentActivity getLifecycleActivity() {
        return requireActivity();
    }

    /**
     * Clicks on view reach action at most once per delay milliseconds, until the fragment is
     * destroyed.
     */
    protected void delayClick(View view, Consumer<View> action, long delay) {
        BaseActivity.delayClick(this, view, action, delay);
    }
}
