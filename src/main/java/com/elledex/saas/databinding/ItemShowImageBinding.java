/*
 * Binds the item_show_image layout: an IntensifyImageView and a ProgressBar inside a
 * RelativeLayout root, which is also exposed as imgLayout. inflate creates the view tree and bind
 * resolves the two children by id. Callers get every view at once, or a NullPointerException
 * naming the first id not found. All fields are final, so a binding keeps the views it found and
 * never looks them up again.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.intensifyimage.IntensifyImageView;
import com.elledex.saas.R;

public final class ItemShowImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IntensifyImageView imageview;

  @NonNull
  public final RelativeLayout imgLayout;

  @NonNull
  public final ProgressBar pbProgress;

  private ItemShowImageBinding(@NonNull RelativeLayout rootView,
      @NonNull IntensifyImageView imageview, @NonNull RelativeLayout imgLayout,
      @NonNull ProgressBar pbProgress) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.imgLayout = imgLayout;
    this.pbProgress = pbProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is not attached here even when a parent is given. Attaching is a separate
    // addView, so the same bind path serves both cases.
    View root = inflater.inflate(R.layout.item_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.imageview;
      IntensifyImageView imageview = rootView.findViewById(id);
      if (imageview == null) {
        break missingId;
      }

      // The root doubles as imgLayout. If the layout's root were not a RelativeLayout, this cast
      // would throw before pb_progress is checked.
      RelativeLayout imgLayout = (RelativeLayout) rootView;

      id = R.id.pb_progress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      return new ItemShowImageBinding((RelativeLayout) rootView, imageview, imgLayout, pbProgress);
    }
    // Only imageview or pb_progress can be named at this point, whichever was checked last before
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
