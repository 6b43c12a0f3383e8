/*
 * Inflates or wraps the fragment_image_show layout and holds typed references to its five required
 * child views under a RelativeLayout root. Both inflate overloads end in bind, which finds each
 * view by id in a fixed order and throws on the first one that is absent, so a returned binding
 * has no null field.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;
import com.elledex.saas.ui.widget.StatusBarView;
import com.elledex.saas.ui.widget.imgShow.ImageViewPager;

public final class FragmentImageShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final TextView pageindexTv;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageViewPager viewpager;

  /**
   * Private, so only bind builds instances, and it passes only views it has already checked.
   */
  private FragmentImageShowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView goBack,
      @NonNull TextView pageindexTv, @NonNull StatusBarView statusBar, @NonNull TextView tvTitle,
      @NonNull ImageViewPager viewpager) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.pageindexTv = pageindexTv;
    this.statusBar = statusBar;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the call returns the layout root rather than the parent, while
    // the parent still shapes the root's layout params; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_image_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageShowBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after an early break it holds the missing view's id.
    // For example, if pageindex_tv is absent, goBack passes, id becomes pageindex_tv's id, and the
    // message ends with its package:type/entry name.
    int id;
    missingId: {
      id = R.id.goBack;
      ImageView goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.pageindex_tv;
      TextView pageindexTv = rootView.findViewById(id);
      if (pageindexTv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ImageViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout; any other root type throws ClassCastException
      // here.
      return new FragmentImageShowBinding((RelativeLayout) rootView, goBack, pageindexTv,
          statusBar, tvTitle, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
