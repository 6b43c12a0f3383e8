/*
 * Gives typed access to the sample_video_normal layout, whose only bound view is its
 * RelativeLayout root. Both inflate overloads inflate the layout and pass the root to bind, which
 * can also wrap a view inflated elsewhere. bind throws NullPointerException on a null view and
 * ClassCastException if the root is not a RelativeLayout.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

/**
 * Use the {@link #inflate} static method to create an instance of
 * this class.
 */
public final class SampleVideoNormalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SampleVideoNormalBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleVideoNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleVideoNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root rather than the
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.sample_video_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleVideoNormalBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SampleVideoNormalBinding((RelativeLayout) rootView);
  }
}
