/*
 * Binds the activity_photo layout, whose root must be a LinearLayout, to typed references for
 * fourteen of its child views. Both inflate overloads build the tree from that layout and hand its
 * root to bind, which can also be called on a tree inflated elsewhere. bind resolves every id in a
 * fixed order and creates the instance only when all of them are found. After that, each public
 * field holds a non-null view for the life of the object, and getRoot gives back the root.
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

public final class ActivityPhotoBinding implements ViewBinding {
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
   * Private, so the only way to get an instance is through bind, which has already confirmed that
   * every argument is non-null.
   */
  private ActivityPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView goBack,
      @NonNull ImageView ivEsc, @NonNull ImageView ivGallery, @NonNull ImageView ivLight,
      @NonNull ImageView ivNext, @NonNull ImageView ivShow,
      @NonNull RelativeLayout photoContainer, @NonNull RecyclerView recycler,
      @NonNull TextView rightText, @NonNull RelativeLayout rlTakePhoto, @NonNull TextView tv1x,
      @NonNull TextView tv2x, @NonNull TextView tvCurrentTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.ivEsc = ivEsc;
    this.ivGallery = ivGallery;
    this.ivLight = ivLight;
    this.ivNext = ivNext;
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
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView directly and a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attach is
    // false. The view is added, if at all, by the check below.
    View root = inflater.inflate(R.layout.activity_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all fourteen lookups succeed. Otherwise it throws on the first id
   * that findViewById cannot resolve under rootView.
   */
  @NonNull
  public static ActivityPhotoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error report,
    // with id still set to the view not found. For example, if goBack and iv_esc resolve but
    // iv_gallery does not, id is R.id.iv_gallery and the message names that entry.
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

      // The cast runs after every lookup. A root that is not a LinearLayout fails with
      // ClassCastException only when all children exist, so a missing child is reported first.
      return new ActivityPhotoBinding((LinearLayout) rootView, goBack, ivEsc, ivGallery, ivLight,
          ivNext, ivShow, photoContainer, recycler, rightText, rlTakePhoto, tv1x, tv2x,
          tvCurrentTitle, tvTitle);
    }
    // getResourceName turns the integer id into its full resource name, so the message shows which
    // entry the layout lacks rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
