/*
 * Inflates or wraps the fragment_school layout and exposes its RelativeLayout container and
 * TitleBarView, both under a LinearLayout root and both required by bind.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;
import com.elledex.saas.ui.widget.TitleBarView;

public final class FragmentSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layContainer;

  @NonNull
  public final TitleBarView titleBar;

  private FragmentSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layContainer, @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.layContainer = layContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent, nothing is attached and no container layout params
    // are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the result, which bind needs; attaching happens
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSchoolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lay_container;
      RelativeLayout layContainer = rootView.findViewById(id);
      if (layContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      // A missing title_bar is detected only after lay_container has been found, so in that case
      // the message names title_bar.
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentSchoolBinding((LinearLayout) rootView, layContainer, titleBar);
    }
    // Reached only through a break, with id holding the view that the last lookup failed to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
