/*
 * Binds picture_preview_tab, a RelativeLayout root holding an ImageView and two plain Views, dim
 * and selected. inflate creates the tree and passes it to bind, which finds the three children by
 * id in order and constructs the holder only when all exist. Because dim and selected are typed as
 * View, a view of any class may carry those ids.
 */
package com.example.miaow.picture.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.miaow.picture.R;

public final class PicturePreviewTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dim;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View selected;

  private PicturePreviewTabBinding(@NonNull RelativeLayout rootView, @NonNull View dim,
      @NonNull ImageView image, @NonNull View selected) {
    this.rootView = rootView;
    this.dim = dim;
    this.image = image;
    this.selected = selected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicturePreviewTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicturePreviewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; addView below attaches only on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.picture_preview_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicturePreviewTabBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The first null lookup leaves id at that child; for example, a tab layout without selected
    // passes dim and image and reports selected.
    missingId: {
      id = R.id.dim;
      View dim = rootView.findViewById(id);
      if (dim == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.selected;
      View selected = rootView.findViewById(id);
      if (selected == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new PicturePreviewTabBinding((RelativeLayout) rootView, dim, image, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
