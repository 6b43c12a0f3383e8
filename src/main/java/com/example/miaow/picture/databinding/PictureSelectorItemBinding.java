/*
 * Binds the views of the picture_selector_item layout, a RelativeLayout holding dim, image,
 * original_box and serial, to typed fields. Inflating passes the new root to bind, which checks
 * each of the four IDs in turn and either builds the binding or throws with the name of the first
 * missing one.
 */
package com.example.miaow.picture.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.miaow.picture.R;

public final class PictureSelectorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dim;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView originalBox;

  @NonNull
  public final TextView serial;

  private PictureSelectorItemBinding(@NonNull RelativeLayout rootView, @NonNull View dim,
      @NonNull ImageView image, @NonNull ImageView originalBox, @NonNull TextView serial) {
    this.rootView = rootView;
    this.dim = dim;
    this.image = image;
    this.originalBox = originalBox;
    this.serial = serial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the item itself rather than the parent, which is the
    // tree bind expects.
    View root = inflater.inflate(R.layout.picture_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureSelectorItemBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing leaves the block and is reported by ID.
    int id;
    missingId: {
      id = R.id.dim;
      // dim is bound as a plain View, so a view of any type with this ID passes the check.
      View dim = rootView.findViewById(id);
      if (dim == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.original_box;
      ImageView originalBox = rootView.findViewById(id);
      if (originalBox == null) {
        break missingId;
      }

      id = R.id.serial;
      TextView serial = rootView.findViewById(id);
      if (serial == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a RelativeLayout.
      return new PictureSelectorItemBinding((RelativeLayout) rootView, dim, image, originalBox,
          serial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
