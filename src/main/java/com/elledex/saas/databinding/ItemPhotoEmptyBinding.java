/*
 * Wraps the item_photo_empty layout, exposing its image, its name text, the root container and a
 * nested layEmpty container as fields. inflate builds the layout and hands its root to bind. bind
 * checks the children in a fixed order and returns the binding only when every one is found;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class ItemPhotoEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ConstraintLayout layCommon;

  @NonNull
  public final ConstraintLayout layEmpty;

  @NonNull
  public final TextView tvName;

  private ItemPhotoEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivShow,
      @NonNull ConstraintLayout layCommon, @NonNull ConstraintLayout layEmpty,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivShow = ivShow;
    this.layCommon = layCommon;
    this.layEmpty = layEmpty;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added to it only when attachToParent is
    // true, so a null parent is an error in that case.
    View root = inflater.inflate(R.layout.item_photo_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoEmptyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      // layCommon is the root cast, not a lookup, so it equals getRoot() and can never be the
      // missing view.
      ConstraintLayout layCommon = (ConstraintLayout) rootView;

      id = R.id.lay_empty;
      // Unlike layCommon, layEmpty is a child found by id. If lay_empty and tv_name are both
      // absent, the lookup stops here and only lay_empty is reported.
      ConstraintLayout layEmpty = rootView.findViewById(id);
      if (layEmpty == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemPhotoEmptyBinding((ConstraintLayout) rootView, ivShow, layCommon, layEmpty,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
