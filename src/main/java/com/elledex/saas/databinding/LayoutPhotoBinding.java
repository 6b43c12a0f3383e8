/*
 * Binds the layout_photo layout: a LinearLayout root over five ImageViews, two RelativeLayouts and
 * five TextViews. inflate produces the tree, and bind resolves all twelve children by id, strictly
 * in the listed order, before any binding object exists. The first missing id ends the lookup with
 * a NullPointerException that names it. The root is reached only through getRoot, and because
 * every field is final, a binding always refers to the views that were present when bind ran.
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

public final class LayoutPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final ImageView ivEsc;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final RelativeLayout photoContainer;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final RelativeLayout rlTakePhoto;

  @NonNull
  public final TextView tv1x;

  @NonNull
  public final TextView tv2x;

  @NonNull
  public final TextView tvCurrentTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private and positional, with five ImageView and five TextView parameters.
   * Keeping its order in step with the call in bind is the only thing that stops, for example,
   * tv1x and tv2x from being swapped.
   */
  private LayoutPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView goBack,
      @NonNull ImageView ivEsc, @NonNull ImageView ivGallery, @NonNull ImageView ivLight,
      @NonNull ImageView ivNext, @NonNull RelativeLayout photoContainer,
      @NonNull TextView rightText, @NonNull RelativeLayout rlTakePhoto, @NonNull TextView tv1x,
      @NonNull TextView tv2x, @NonNull TextView tvCurrentTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.ivEsc = ivEsc;
    this.ivGallery = ivGallery;
    this.ivLight = ivLight;
    this.ivNext = ivNext;
    this.photoContainer = photoContainer;
    this.rightText = rightText;
    this.rlTakePhoto = rlTakePhoto;
    this.tv1x = tv1x;
    this.tv2x = tv2x;
    this.tvCurrentTitle = tvCurrentTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView means a parent passed with
    // attachToParent false only shapes the root's layout params. A null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.layout_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      // This id is spelled goBack in camel case, unlike the snake_case ids below, so the layout
      // must declare it in exactly that form.
      id = R.id.goBack;
      ImageView goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.iv_esc;
      ImageView ivEsc = rootView.findViewById(id);
      if (ivEsc == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = rootView.findViewById(id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = rootView.findViewById(id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.photo_container;
      // photo_container and rl_take_photo are both read as RelativeLayout. Declaring either as
      // another layout type makes the assignment throw ClassCastException instead of reaching the
      // missing-view path.
      RelativeLayout photoContainer = rootView.findViewById(id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rl_take_photo;
      RelativeLayout rlTakePhoto = rootView.findViewById(id);
      if (rlTakePhoto == null) {
        break missingId;
      }

      id = R.id.tv_1x;
      TextView tv1x = rootView.findViewById(id);
      if (tv1x == null) {
        break missingId;
      }

      id = R.id.tv_2x;
      TextView tv2x = rootView.findViewById(id);
      if (tv2x == null) {
        break missingId;
      }

      id = R.id.tv_current_title;
      TextView tvCurrentTitle = rootView.findViewById(id);
      if (tvCurrentTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutPhotoBinding((LinearLayout) rootView, goBack, ivEsc, ivGallery, ivLight,
          ivNext, photoContainer, rightText, rlTakePhoto, tv1x, tv2x, tvCurrentTitle, tvTitle);
    }
    // For example, if the root holds everything except tv_2x and tv_title, the block breaks at
    // tv_2x with id set to it, and the message names only tv_2x.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
