/*
 * Binds picture_preview_dialog: a ViewPager2 and a Material TabLayout alongside a RelativeLayout
 * bar and a set of image and text views, all under a RelativeLayout root. bind looks up the nine
 * children in a fixed order and builds the holder only once all are found, so every public field
 * is non-null. inflate just creates the tree and delegates to bind. An absent child throws a
 * NullPointerException carrying its resource name.
 */
package com.example.miaow.picture.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.example.miaow.picture.R;
import com.google.android.material.tabs.TabLayout;

public final class PicturePreviewDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView config;

  @NonNull
  public final TextView editor;

  @NonNull
  public final RelativeLayout navBar;

  @NonNull
  public final LinearLayout original;

  @NonNull
  public final ImageView originalBox;

  @NonNull
  public final ImageView selectBox;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager2;

  private PicturePreviewDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView config, @NonNull TextView editor, @NonNull RelativeLayout navBar,
      @NonNull LinearLayout original, @NonNull ImageView originalBox,
      @NonNull ImageView selectBox, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.back = back;
    this.config = config;
    this.editor = editor;
    this.navBar = navBar;
    this.original = original;
    this.originalBox = originalBox;
    this.selectBox = selectBox;
    this.tabLayout = tabLayout;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicturePreviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and inflated without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicturePreviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attach stays false, and addView below attaches
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.picture_preview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicturePreviewDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each step writes id before findViewById, so the first null leaves that id for the error;
    // with nav_bar missing, back, config and editor are found first and nav_bar is reported.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.config;
      TextView config = rootView.findViewById(id);
      if (config == null) {
        break missingId;
      }

      id = R.id.editor;
      TextView editor = rootView.findViewById(id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      RelativeLayout navBar = rootView.findViewById(id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.original;
      LinearLayout original = rootView.findViewById(id);
      if (original == null) {
        break missingId;
      }

      id = R.id.original_box;
      ImageView originalBox = rootView.findViewById(id);
      if (originalBox == null) {
        break missingId;
      }

      id = R.id.select_box;
      ImageView selectBox = rootView.findViewById(id);
      if (selectBox == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // The found view is cast to the library class on assignment, so a view of a different class
      // under this id or under viewpager2 throws ClassCastException.
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = rootView.findViewById(id);
      if (viewpager2 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new PicturePreviewDialogBinding((RelativeLayout) rootView, back, config, editor,
          navBar, original, originalBox, selectBox, tabLayout, viewpager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
