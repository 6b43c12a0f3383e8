/*
 * Binds the launch_screen layout: a FrameLayout root with a splash ImageView and a ViewStub.
 * inflate builds the tree and passes its root to bind. bind finds the image first and then the
 * stub, returning a holder for both or throwing a NullPointerException that names the first
 * missing id.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class LaunchScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSplash;

  @NonNull
  public final ViewStub stubView;

  private LaunchScreenBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSplash,
      @NonNull ViewStub stubView) {
    this.rootView = rootView;
    this.ivSplash = ivSplash;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the inflated root. When attachToParent is true the root
    // is added separately, so parent must not be null then.
    View root = inflater.inflate(R.layout.launch_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.iv_splash;
      ImageView ivSplash = rootView.findViewById(id);
      if (ivSplash == null) {
        break missingId;
      }

      id = R.id.stub_view;
      // stubView holds the ViewStub object itself. After the stub is inflated and replaced in the
      // tree, this field still refers to the stub, not to the view that took its place.
      ViewStub stubView = rootView.findViewById(id);
      if (stubView == null) {
        break missingId;
      }

      return new LaunchScreenBinding((FrameLayout) rootView, ivSplash, stubView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
