/*
 * Binds layout dialog_load, a RelativeLayout root with one required SimpleDraweeView from the
 * Fresco library. inflate builds the tree, and bind checks that single id before constructing the
 * binding.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elledex.saas.R;

public final class DialogLoadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the view reference is held; loading an image into it is left to the caller.
   */
  @NonNull
  public final SimpleDraweeView loadView;

  private DialogLoadBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView loadView) {
    this.rootView = rootView;
    this.loadView = loadView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; id keeps the one that was not found.
    int id;
    missingId: {
      // With a single lookup there are only two outcomes: load_view is found and the binding is
      // returned, or id is R.id.load_view when the throw runs.
      id = R.id.load_view;
      SimpleDraweeView loadView = rootView.findViewById(id);
      if (loadView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new DialogLoadBinding((RelativeLayout) rootView, loadView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
