/*
 * Inflates or wraps the item_launch_line layout and holds its one required ImageView, iv_line,
 * under a RelativeLayout root.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class ItemLaunchLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLine;

  private ItemLaunchLineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLine) {
    this.rootView = rootView;
    this.ivLine = ivLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLaunchLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLaunchLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the result is the layout root; the addView call below attaches it only
    // when asked and fails on a null parent.
    View root = inflater.inflate(R.layout.item_launch_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLaunchLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If iv_line is absent, id already holds its value, and the message after the block gives
      // its resource name.
      id = R.id.iv_line;
      ImageView ivLine = rootView.findViewById(id);
      if (ivLine == null) {
        break missingId;
      }

      return new ItemLaunchLineBinding((RelativeLayout) rootView, ivLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
