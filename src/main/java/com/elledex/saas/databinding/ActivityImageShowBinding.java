/*
 * Wraps the activity_image_show layout, whose root is a RelativeLayout. It exposes a back image,
 * two text views, a StatusBarView and an ImageViewPager. The inflate methods inflate the layout
 * and hand its root to bind. bind resolves all five children by id in a fixed order and builds the
 * instance only when every one is found. Otherwise it throws a NullPointerException carrying the
 * first missing id's resource name.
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

public final class ActivityImageShowBinding implements ViewBinding {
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

  private ActivityImageShowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView goBack,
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
  public static ActivityImageShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here. When attachToParent is true it is added with addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageShowBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so the error after the block reports exactly the
    // view that failed.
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
      // findViewById is generic, so the result is cast to the declared type on assignment. A view
      // with this id but of another class raises ClassCastException rather than the missing-view
      // error.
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

      // The root must be a RelativeLayout or this cast fails. Arguments follow the constructor's
      // parameter order, and both TextViews could be swapped without a compile error.
      return new ActivityImageShowBinding((RelativeLayout) rootView, goBack, pageindexTv, statusBar,
          tvTitle, viewpager);
    }
    // getResourceName returns the package:type/entry form of the id, for example the package
    // followed by id/goBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
