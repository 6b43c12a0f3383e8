/*
 * Binds layout dialog_laucn, a RelativeLayout holding an image view, a StatusBarView, a ViewStub
 * and a text view. inflate builds the tree, and bind resolves the four ids in order, throwing for
 * the first one not found. The fields are fixed at construction and are not refreshed if the tree
 * later changes.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;
import com.elledex.saas.ui.widget.StatusBarView;

public final class DialogLaucnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSplash;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * This is the stub itself. Once stubView.inflate() runs, the stub removes itself from the tree
   * and is replaced, so this field then refers to a detached view. The inflated content has to be
   * taken from inflate()'s return value.
   */
  @NonNull
  public final ViewStub stubView;

  @NonNull
  public final TextView tvCountDown;

  private DialogLaucnBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSplash,
      @NonNull StatusBarView statusBar, @NonNull ViewStub stubView,
      @NonNull TextView tvCountDown) {
    this.rootView = rootView;
    this.ivSplash = ivSplash;
    this.statusBar = statusBar;
    this.stubView = stubView;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLaucnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLaucnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root rather than the parent, which
    // bind's RelativeLayout cast relies on.
    View root = inflater.inflate(R.layout.dialog_laucn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLaucnBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; id keeps the one that was not found.
    int id;
    missingId: {
      id = R.id.iv_splash;
      ImageView ivSplash = rootView.findViewById(id);
      if (ivSplash == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.stub_view;
      ViewStub stubView = rootView.findViewById(id);
      if (stubView == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new DialogLaucnBinding((RelativeLayout) rootView, ivSplash, statusBar, stubView,
          tvCountDown);
    }
    // Example: a tree without status_bar passes the iv_splash check and breaks at status_bar, so
    // the message names status_bar. stub_view and tv_count_down are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
