/*
 * Binds layout dialog_load_msg, a RelativeLayout root with a SimpleDraweeView and a text view,
 * load_view and tv_msg. inflate creates the views, and bind checks both ids, load_view first,
 * before building the binding. Callers then use the fields instead of searching the tree.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.elledex.saas.R;

public final class DialogLoadMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Uses the same R.id.load_view as DialogLoadBinding, but each binding looks it up only within
   * its own tree.
   */
  @NonNull
  public final SimpleDraweeView loadView;

  @NonNull
  public final TextView tvMsg;

  private DialogLoadMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView loadView, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.loadView = loadView;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is this layout's RelativeLayout root; the parent, if given,
    // only supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.dialog_load_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadMsgBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; id keeps the one that was not found.
    int id;
    missingId: {
      id = R.id.load_view;
      SimpleDraweeView loadView = rootView.findViewById(id);
      if (loadView == null) {
        break missingId;
      }

      // If load_view exists but tv_msg does not, id is R.id.tv_msg at the break, and the message
      // names tv_msg.
      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      return new DialogLoadMsgBinding((RelativeLayout) rootView, loadView, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
