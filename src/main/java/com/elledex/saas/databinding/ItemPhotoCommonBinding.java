/*
 * Wraps the item_photo_common layout so callers reach its image view, text view and container
 * through fields instead of repeated lookups. Both inflate overloads end in bind, which finds each
 * child by id inside the inflated root. It then either returns a binding holding all of them or
 * throws, naming the first id it could not find. The root is itself the layCommon container, so
 * that field and getRoot point at one view.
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

public final class ItemPhotoCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ConstraintLayout layCommon;

  @NonNull
  public final TextView tvName;

  private ItemPhotoCommonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivShow,
      @NonNull ConstraintLayout layCommon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivShow = ivShow;
    this.layCommon = layCommon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The add happens below only when asked, and in that case parent must
    // be non-null.
    View root = inflater.inflate(R.layout.item_photo_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoCommonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      // There is no lookup here because the root itself is layCommon. A root that is not a
      // ConstraintLayout fails with a ClassCastException rather than the missing-view error.
      ConstraintLayout layCommon = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemPhotoCommonBinding((ConstraintLayout) rootView, ivShow, layCommon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
