/*
 * Binds layout dialog_secret, whose LinearLayout root holds four required text views: agree,
 * content_view, quit and title. inflate inflates the layout detached, optionally adds it to the
 * parent, and hands the root to bind. bind verifies the ids in that order and throws for the first
 * one not found.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class DialogSecretBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView quit;

  @NonNull
  public final TextView title;

  private DialogSecretBinding(@NonNull LinearLayout rootView, @NonNull TextView agree,
      @NonNull TextView contentView, @NonNull TextView quit, @NonNull TextView title) {
    this.rootView = rootView;
    this.agree = agree;
    this.contentView = contentView;
    this.quit = quit;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecretBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecretBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even when attaching, the layout is inflated detached, so the returned view is the
    // LinearLayout root that bind casts. addView then attaches it with the layout params the
    // parent produced during inflation.
    View root = inflater.inflate(R.layout.dialog_secret, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecretBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; id keeps the one that was not found.
    int id;
    missingId: {
      id = R.id.agree;
      TextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.quit;
      TextView quit = rootView.findViewById(id);
      if (quit == null) {
        break missingId;
      }

      // R.id.title is a short, generic id. findViewById returns the first view with it anywhere
      // under rootView, including inside nested layouts.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogSecretBinding((LinearLayout) rootView, agree, contentView, quit, title);
    }
    // Example: with every view but quit present, agree and content_view pass, and the break at
    // quit skips title. The message then names quit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
