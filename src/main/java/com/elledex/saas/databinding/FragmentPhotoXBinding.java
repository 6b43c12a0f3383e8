/*
 * Inflates or wraps the fragment_photo_x layout and gives typed access to fifteen required views
 * under a LinearLayout root: seven ImageViews, two RelativeLayouts, a RecyclerView and five
 * TextViews. Callers can use either inflate overload or call bind directly, but every path ends in
 * bind. Bind checks each id in turn and throws, naming the first view that is absent. A binding
 * that comes back therefore has all fifteen fields filled, and they stay fixed for its life.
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

public final class FragmentPhotoXBinding implements ViewBinding {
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
   * Arguments are positional and several share a type, so swapping two TextViews at the call in
   * bind would still compile but bind the wrong views.
   */
  private FragmentPhotoXBinding(@NonNull LinearLayout rootView, @NonNull ImageView goBack,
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
  public static FragmentPhotoXBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root; the parent, if given, only supplies
    // layout params until addView below attaches it.
    View root = inflater.inflate(R.layout.fragment_photo_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoXBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the shared throw after the block can report it.
    int id;
    // When several views are missing, only the first in this order is reported; with both iv_next
    // and tv_title absent, the search stops at iv_next and the message names it.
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
      // findViewById casts to the declared type at this assignment, so a view with this id that is
      // not a RecyclerView throws ClassCastException instead of reaching the null check.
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

      // Requires a LinearLayout root; the fifteen checked views follow in constructor order.
      return new FragmentPhotoXBinding((LinearLayout) rootView, goBack, ivEsc, ivGallery, ivLight,
          ivNext, ivPhoto, ivShow, photoContainer, recycler, rightText, rlTakePhoto, tv1x, tv2x,
          tvCurrentTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
