// Stand-in for React Native's ReactFragment (the engine is not runnable on the JVM).
package com.facebook.react;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Hosts a React Native component. No JS runs here, so its view is a TextView reading
 * "React Native: &lt;component name&gt;". As React Native does when the fragment starts, it makes
 * sure the app's ReactInstanceManager has created its context (and so its native modules), and it
 * reports the host activity's resume, pause and destroy to that context.
 */
public class ReactFragment extends Fragment {
    private static final String ARG_COMPONENT_NAME = "arg_component_name";

    public static class Builder {
        private String componentName;

        public Builder setComponentName(String componentName) {
            this.componentName = componentName;
            return this;
        }

        public ReactFragment build() {
            Bundle args = new Bundle();
            args.putString(ARG_COMPONENT_NAME, componentName);
            ReactFragment fragment = new ReactFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reactContext().onHostResume(requireActivity());
        String componentName = getArguments() == null ? null : getArguments().getString(ARG_COMPONENT_NAME);
        TextView view = new TextView(inflater.getContext());
        view.setText("React Native: " + componentName);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reactContext().onHostResume(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        reactContext().onHostPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reactContext().onHostDestroy();
    }

    private ReactApplicationContext reactContext() {
        return ((ReactApplication) requireActivity().getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }
}
