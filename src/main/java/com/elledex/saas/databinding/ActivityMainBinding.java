/*
 * Wraps the activity_main layout, whose root is a LinearLayout. It holds a StatusBarView, a bottom
 * tab bar and a NoScrollViewPager, plus three tab groups named home, mine and school, each a
 * RelativeLayout, an ImageView and a TextView. The inflate methods inflate the layout and delegate
 * to bind. bind resolves all twelve children by id and builds the instance only when every one is
 * present. A missing child makes it throw a NullPointerException naming the first absent id.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;
import com.elledex.saas.ui.widget.NoScrollViewPager;
import com.elledex.saas.ui.widget.StatusBarView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layHome;

  @NonNull
  public final RelativeLayout layMine;

  @NonNull
  public final RelativeLayout laySchool;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final LinearLayout tabBottom;

  @NonNull
  public final ImageView tabHome;

  @NonNull
  public final ImageView tabMine;

  @NonNull
  public final ImageView tabSchool;

  @NonNull
  public final TextView txtHome;

  @NonNull
  public final TextView txtMine;

  @NonNull
  public final TextView txtSchool;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout layHome,
      @NonNull RelativeLayout layMine, @NonNull RelativeLayout laySchool,
      @NonNull StatusBarView statusBar, @NonNull LinearLayout tabBottom, @NonNull ImageView tabHome,
      @NonNull ImageView tabMine, @NonNull ImageView tabSchool, @NonNull TextView txtHome,
      @NonNull TextView txtMine, @NonNull TextView txtSchool,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.layHome = layHome;
    this.layMine = layMine;
    this.laySchool = laySchool;
    this.statusBar = statusBar;
    this.tabBottom = tabBottom;
    this.tabHome = tabHome;
    this.tabMine = tabMine;
    this.tabSchool = tabSchool;
    this.txtHome = txtHome;
    this.txtMine = txtMine;
    this.txtSchool = txtSchool;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and parent then serves only for layout params. It is added
    // with addView when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Lookups run from lay_home to viewPager, and id is reassigned before each one. For example,
    // if tab_mine is the only absent view, the first eight lookups succeed and the message names
    // tab_mine.
    int id;
    missingId: {
      id = R.id.lay_home;
      RelativeLayout layHome = rootView.findViewById(id);
      if (layHome == null) {
        break missingId;
      }

      id = R.id.lay_mine;
      RelativeLayout layMine = rootView.findViewById(id);
      if (layMine == null) {
        break missingId;
      }

      id = R.id.lay_school;
      RelativeLayout laySchool = rootView.findViewById(id);
      if (laySchool == null) {
        break missingId;
      }

      id = R.id.status_bar;
      // The result is cast to StatusBarView on assignment. A view with this id of another class
      // throws ClassCastException instead of reaching the missing-view error.
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tab_bottom;
      LinearLayout tabBottom = rootView.findViewById(id);
      if (tabBottom == null) {
        break missingId;
      }

      id = R.id.tab_home;
      ImageView tabHome = rootView.findViewById(id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_mine;
      ImageView tabMine = rootView.findViewById(id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tab_school;
      ImageView tabSchool = rootView.findViewById(id);
      if (tabSchool == null) {
        break missingId;
      }

      id = R.id.txt_home;
      TextView txtHome = rootView.findViewById(id);
      if (txtHome == null) {
        break missingId;
      }

      id = R.id.txt_mine;
      TextView txtMine = rootView.findViewById(id);
      if (txtMine == null) {
        break missingId;
      }

      id = R.id.txt_school;
      TextView txtSchool = rootView.findViewById(id);
      if (txtSchool == null) {
        break missingId;
      }

      // The id is viewPager in camel case, unlike the underscored ids above. Renaming it in the
      // layout breaks this reference.
      id = R.id.viewPager;
      // The assignment casts to NoScrollViewPager, so the view with this id must be of that class
      // or a subclass.
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast. The same-typed arguments, such as the three
      // RelativeLayouts, three ImageViews and three TextViews, must keep the constructor's order,
      // since swapping any two still compiles and binds the wrong view.
      return new ActivityMainBinding((LinearLayout) rootView, layHome, layMine, laySchool,
          statusBar, tabBottom, tabHome, tabMine, tabSchool, txtHome, txtMine, txtSchool,
          viewPager);
    }
    // getResourceName turns the recorded id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
