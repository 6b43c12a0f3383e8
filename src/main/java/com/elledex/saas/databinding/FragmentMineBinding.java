/*
 * Inflates or wraps the fragment_mine layout, a LinearLayout root holding a RelativeLayout
 * container and a TitleBarView, and exposes both children as non-null fields once bind has found
 * them.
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

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layContainer;

  @NonNull
  public final TitleBarView titleBar;

  private FragmentMineBinding(@NonNull LinearLayout rootView,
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
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the separate addView below keeps the return value as the
    // inflated root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups must succeed; if lay_container is missing, the title_bar lookup never runs and
    // the exception names lay_container.
    missingId: {
      id = R.id.lay_container;
      RelativeLayout layContainer = rootView.findViewById(id);
      if (layContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout.
      return new FragmentMineBinding((LinearLayout) rootView, layContainer, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
