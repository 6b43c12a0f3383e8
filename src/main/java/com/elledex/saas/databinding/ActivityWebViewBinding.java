/*
 * Binds the activity_web_view layout, rooted in a LinearLayout, to a FrameLayout with id
 * lay_container and a TitleBarView with id title_bar. Both inflate paths end in bind, which checks
 * the two ids in that order. It throws naming the first one missing, or else returns a binding
 * whose two fields are non-null.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;
import com.elledex.saas.ui.widget.TitleBarView;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layContainer;

  @NonNull
  public final TitleBarView titleBar;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layContainer, @NonNull TitleBarView titleBar) {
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
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent combined with a true attachToParent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives matching layout params. Attaching is done
    // separately, by the explicit addView.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // lay_container is looked up before title_bar. If neither exists, id is R.id.lay_container at
    // the break, and that is the name reported.
    missingId: {
      id = R.id.lay_container;
      FrameLayout layContainer = rootView.findViewById(id);
      if (layContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast runs after both children are found, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ActivityWebViewBinding((LinearLayout) rootView, layContainer, titleBar);
    }
    // getResourceName maps the stored id to its full resource name, which the exception message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
