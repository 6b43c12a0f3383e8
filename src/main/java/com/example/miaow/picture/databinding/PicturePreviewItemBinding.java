/*
 * Binds picture_preview_item, whose root is itself the PhotoView, so root and picPreview are the
 * same object and no child lookup is done. bind therefore never reports a missing id; it fails
 * only on a null root or on a root that is not a PhotoView.
 */
package com.example.miaow.picture.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.miaow.picture.R;
import com.example.miaow.picture.selector.view.PhotoView;

public final class PicturePreviewItemBinding implements ViewBinding {
  @NonNull
  private final PhotoView rootView;

  @NonNull
  public final PhotoView picPreview;

  private PicturePreviewItemBinding(@NonNull PhotoView rootView, @NonNull PhotoView picPreview) {
    this.rootView = rootView;
    this.picPreview = picPreview;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static PicturePreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicturePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.picture_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicturePreviewItemBinding bind(@NonNull View rootView) {
    // The explicit null check is what rejects null, since no findViewById call is made and casting
    // null would succeed silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same reference is stored twice; the cast throws ClassCastException if the inflated root
    // is not a PhotoView.
    PhotoView picPreview = (PhotoView) rootView;

    return new PicturePreviewItemBinding((PhotoView) rootView, picPreview);
  }
}
