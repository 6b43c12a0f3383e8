/*
 * Inflates or wraps the item_photo_add layout and exposes five views under a ConstraintLayout
 * root. Four are looked up by id in bind. The fifth, layCommon, is the root itself, so it and the
 * root field refer to the same view.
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

public final class ItemPhotoAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ConstraintLayout layAdd;

  @NonNull
  public final ConstraintLayout layCommon;

  @NonNull
  public final TextView tvName;

  /**
   * bind hands rootView and layCommon the same object, so changes made through either affect one
   * view.
   */
  private ItemPhotoAddBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivShow, @NonNull ConstraintLayout layAdd,
      @NonNull ConstraintLayout layCommon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivShow = ivShow;
    this.layAdd = layAdd;
    this.layCommon = layCommon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the ConstraintLayout root that bind casts; addView below
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.item_photo_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoAddBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the throw can name it; the layCommon step does no
    // lookup and leaves it unchanged.
    int id;
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.lay_add;
      ConstraintLayout layAdd = rootView.findViewById(id);
      if (layAdd == null) {
        break missingId;
      }

      // The root layout itself is the lay_common view.
      ConstraintLayout layCommon = (ConstraintLayout) rootView;

      // If tv_name is missing, id was set to tv_name just before the lookup, so the message names
      // tv_name, not lay_add.
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast here for the rootView field as well as above for layCommon; a root that
      // is not a ConstraintLayout has already thrown at the earlier cast.
      return new ItemPhotoAddBinding((ConstraintLayout) rootView, ivAdd, ivShow, layAdd, layCommon,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
