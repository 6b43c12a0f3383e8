/*
 * Gives typed access to the view_title_bar layout, rooted at a LinearLayout, with fields for its
 * back and right-side icons, right text, title, a RelativeLayout and a StatusBarView. inflate
 * builds the tree and passes it to bind, which checks the children by ID in a fixed order and
 * throws on the first one absent. rootTitleView is not looked up: it is the root itself, so it and
 * getRoot() refer to the same object.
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
import com.elledex.saas.ui.widget.StatusBarView;

/**
 * Use the {@link #inflate} static method to create an instance of
 * this class.
 */
public final class ViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final RelativeLayout layStatueBar;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final LinearLayout rootTitleView;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView tvTitle;

  private ViewTitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView goBack,
      @NonNull RelativeLayout layStatueBar, @NonNull ImageView rightIcon,
      @NonNull TextView rightText, @NonNull LinearLayout rootTitleView,
      @NonNull StatusBarView statusBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.layStatueBar = layStatueBar;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.rootTitleView = rootTitleView;
    this.statusBar = statusBar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_* attributes become LayoutParams for that
    // parent type; with attachToRoot false the call returns the layout root itself.
    View root = inflater.inflate(R.layout.view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id naming the missing view, skipping the
    // constructor.
    missingId: {
      id = R.id.goBack;
      ImageView goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.lay_statue_bar;
      RelativeLayout layStatueBar = rootView.findViewById(id);
      if (layStatueBar == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be reported missing; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rootTitleView = (LinearLayout) rootView;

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

      return new ViewTitleBarBinding((LinearLayout) rootView, goBack, layStatueBar, rightIcon,
          rightText, rootTitleView, statusBar, tvTitle);
    }
    // getResourceName turns the integer ID into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
