/*
 * Binds the views of the picture_selector_dialog layout to typed, non-null fields so callers can
 * reach them without their own lookups. Either inflate overload reads the layout and passes the
 * resulting root to bind. bind finds all eleven child views by ID and builds the instance only
 * when every one is present; otherwise it throws, naming the first absent ID. The fields are set
 * once in the private constructor and never change, and getRoot returns the RelativeLayout at the
 * top of the tree.
 */
package com.example.miaow.picture.databinding;

import androidx.viewbinding.ViewBinding;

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

import com.example.miaow.picture.R;

public final class PictureSelectorDialogBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout album;

  @NonNull
  public final ImageView albumBox;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView config;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout original;

  @NonNull
  public final ImageView originalBox;

  @NonNull
  public final TextView preview;

  @NonNull
  public final RelativeLayout tabBar;

  @NonNull
  public final RelativeLayout titleBar;

  private PictureSelectorDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout album, @NonNull ImageView albumBox, @NonNull TextView albumName,
      @NonNull ImageView back, @NonNull TextView config, @NonNull RecyclerView list,
      @NonNull LinearLayout original, @NonNull ImageView originalBox, @NonNull TextView preview,
      @NonNull RelativeLayout tabBar, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.album = album;
    this.albumBox = albumBox;
    this.albumName = albumName;
    this.back = back;
    this.config = config;
    this.list = list;
    this.original = original;
    this.originalBox = originalBox;
    this.preview = preview;
    this.tabBar = tabBar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root's layout params come from the
    // parent, while attaching happens separately below; this way bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.picture_selector_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureSelectorDialogBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing leaves the block and is reported by ID.
    int id;
    missingId: {
      // Lookups run in field order: if album_name is absent, album and album_box are found first
      // and the exception then names album_name.
      id = R.id.album;
      LinearLayout album = rootView.findViewById(id);
      if (album == null) {
        break missingId;
      }

      id = R.id.album_box;
      ImageView albumBox = rootView.findViewById(id);
      if (albumBox == null) {
        break missingId;
      }

      id = R.id.album_name;
      TextView albumName = rootView.findViewById(id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.config;
      TextView config = rootView.findViewById(id);
      if (config == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.original;
      LinearLayout original = rootView.findViewById(id);
      if (original == null) {
        break missingId;
      }

      id = R.id.original_box;
      ImageView originalBox = rootView.findViewById(id);
      if (originalBox == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      RelativeLayout tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new PictureSelectorDialogBinding((RelativeLayout) rootView, album, albumBox, albumName,
          back, config, list, original, originalBox, preview, tabBar, titleBar);
    }
    // Reached only through a break, so id holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
