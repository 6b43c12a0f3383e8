/*
 * Binds the activity_photo_x layout, rooted in a LinearLayout, to typed fields for fifteen child
 * views: the same set ActivityPhotoBinding holds, plus an ImageView with id iv_photo. Both inflate
 * overloads read this layout and pass its root to bind, which can also wrap a tree inflated by
 * other means. bind resolves the ids one at a time and constructs the object only after every view
 * has been found. Each public field is therefore non-null for as long as the instance exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class ActivityPhotoXBinding implements ViewBinding {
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
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final RelativeLayout photoContainer;

  @NonNull
  public final RecyclerView recycler;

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
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ActivityPhotoXBinding(@NonNull LinearLayout rootView, @NonNull ImageView goBack,
      @NonNull ImageView ivEsc, @NonNull ImageView ivGallery, @NonNull ImageView ivLight,
      @NonNull ImageView ivNext, @NonNull ImageView ivPhoto, @NonNull ImageView ivShow,
      @NonNull RelativeLayout photoContainer, @NonNull RecyclerView recycler,
      @NonNull TextView rightText, @NonNull RelativeLayout rlTakePhoto, @NonNull TextView tv1x,
      @NonNull TextView tv2x, @NonNull TextView tvCurrentTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.ivEsc = ivEsc;
    this.ivGallery = ivGallery;
    this.ivLight = ivLight;
    this.ivNext = ivNext;
    this.ivPhoto = ivPhoto;
    this.ivShow = ivShow;
    this.photoContainer = photoContainer;
    this.recycler = recycler;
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
  public static ActivityPhotoXBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the code calls parent.addView on it
   * directly.
   */
  @NonNull
  public static ActivityPhotoXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive the root's layout params
    // from that parent while leaving the decision to add it to the next step.
    View root = inflater.inflate(R.layout.activity_photo_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries the fifteen ids in field order. It returns the binding when every view is present and
   * otherwise throws, naming the first view missing.
   */
  @NonNull
  public static ActivityPhotoXBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A break from this block bypasses the constructor call and lands on the error path, with id
    // left at the view that was just looked up and not found.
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

      // iv_photo is checked between iv_next and iv_show. If a layout lacks both iv_photo and
      // tv_title, id is R.id.iv_photo at the break, and only iv_photo is reported.
      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.photo_container;
      RelativeLayout photoContainer = rootView.findViewById(id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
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

      // The cast to LinearLayout runs last. A root of another class raises ClassCastException, but
      // only after all fifteen children are found.
      return new ActivityPhotoXBinding((LinearLayout) rootView, goBack, ivEsc, ivGallery, ivLight,
          ivNext, ivPhoto, ivShow, photoContainer, recycler, rightText, rlTakePhoto, tv1x, tv2x,
          tvCurrentTitle, tvTitle);
    }
    // Converts the remembered id into its full resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
