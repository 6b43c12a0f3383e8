/*
 * Holds direct references to the children of the picture_album_item layout so callers avoid
 * repeated lookups. inflate builds the view tree and hands it to bind, which finds each child by
 * id and only then constructs the holder. Every field is final and set once, so a binding always
 * reflects the tree it was bound from. A layout that lacks any of the four ids fails in bind with
 * a NullPointerException naming that id, rather than leaving a field null.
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

public final class PictureAlbumItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final TextView size;

  private PictureAlbumItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView name, @NonNull ImageView selected, @NonNull TextView size) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.selected = selected;
    this.size = size;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still derive layout params
    // from it; attaching is done separately below, and when attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.picture_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureAlbumItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup overwrites id before searching, so breaking out at the first null leaves exactly
    // the failing id for the message below; views are checked in the order written and the first
    // absent one is the one reported.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = rootView.findViewById(id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new PictureAlbumItemBinding((RelativeLayout) rootView, image, name, selected, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
