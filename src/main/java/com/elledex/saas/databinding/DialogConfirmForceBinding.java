/*
 * Binds layout dialog_confirm_force, a RelativeLayout with three text views: tv_confirm,
 * tv_content and tv_title. Unlike DialogConfirmBinding, no tv_cancel view is looked up. inflate
 * creates the views and calls bind, which resolves the ids in that order and constructs the
 * binding only once all three are found.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class DialogConfirmForceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogConfirmForceBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmForceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmForceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root afterwards means bind receives the
    // layout's own root, never the parent.
    View root = inflater.inflate(R.layout.dialog_confirm_force, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmForceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; id keeps the one that was not found.
    int id;
    // findViewById also matches the root itself and searches all its descendants, returning the
    // first match.
    missingId: {
      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogConfirmForceBinding((RelativeLayout) rootView, tvConfirm, tvContent,
          tvTitle);
    }
    // getResourceName turns the int id back into a readable name. For example, a missing
    // tv_content gives a message ending in id/tv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
