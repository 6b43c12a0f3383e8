/*
 * Exposes the required child views of the fragment_identify_style layout, whose root must be a
 * LinearLayout. These are the same views the identify-photo binding requires, except that
 * iv_current is not looked up, so a layout without that id still binds. Both inflate overloads
 * inflate the layout and hand its root to bind. bind returns an instance only when all twelve ids
 * resolve, and otherwise throws naming the first id it could not find.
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

public final class FragmentIdentifyStyleBinding implements ViewBinding {
  /**
   * Private root; getRoot returns this same LinearLayout.
   */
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
   * Only bind constructs this, so every view argument has already been found under the root.
   */
  private FragmentIdentifyStyleBinding(@NonNull LinearLayout rootView, @NonNull ImageView goBack,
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
  public static FragmentIdentifyStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdentifyStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs. The parent
    // only shapes layout params here.
    View root = inflater.inflate(R.layout.fragment_identify_style, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentifyStyleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves this block early with id set to the failed lookup. Lookups follow field
    // order, so when both iv_esc and tv_2x are missing, iv_esc is the one reported.
    missingId: {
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

      // Runs only after all twelve lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentIdentifyStyleBinding((LinearLayout) rootView, goBack, ivEsc, ivGallery,
          ivLight, ivNext, photoContainer, rightText, rlTakePhoto, tv1x, tv2x, tvCurrentTitle,
          tvTitle);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore get either a complete binding or this exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
