/*
 * Binds the layout_launch layout, a RelativeLayout root holding a TextView, a RecyclerView and a
 * ViewPager. After inflation, bind looks these up by id in that order and builds the holder only
 * when all three exist. The first absent id is reported in a NullPointerException, and the root
 * itself is reachable only through getRoot.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.elledex.saas.R;

public final class LayoutLaunchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ivStart;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ViewPager viewPager;

  private LayoutLaunchBinding(@NonNull RelativeLayout rootView, @NonNull TextView ivStart,
      @NonNull RecyclerView recycler, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivStart = ivStart;
    this.recycler = recycler;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation. addView runs only on request, so a null parent is
    // acceptable only with attachToParent false.
    View root = inflater.inflate(R.layout.layout_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLaunchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.iv_start;
      // Despite the iv_ prefix, this view is typed as a TextView. The layout must declare a
      // TextView or a subclass here, or the assignment throws ClassCastException.
      TextView ivStart = rootView.findViewById(id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type surfaces as a ClassCastException
      // only after all three children have been found.
      return new LayoutLaunchBinding((RelativeLayout) rootView, ivStart, recycler, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
