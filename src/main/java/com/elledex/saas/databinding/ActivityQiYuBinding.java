/*
 * Binds the activity_qi_yu layout, whose root is a RelativeLayout, to a Button, a FrameLayout and
 * a LinearLayout found by id. The inflate overloads build that tree and defer to bind, which
 * checks the three ids in order. It throws on the first one absent and otherwise returns an object
 * whose fields are all non-null.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class ActivityQiYuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout llNotification;

  private ActivityQiYuBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSend,
      @NonNull FrameLayout container, @NonNull LinearLayout llNotification) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.container = container;
    this.llNotification = llNotification;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQiYuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static ActivityQiYuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given. The parent only shapes the root's layout
    // params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_qi_yu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQiYuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks to the error path with id unchanged. If btn_send and container are
    // found but ll_notification is not, id is R.id.ll_notification and the message names it.
    missingId: {
      id = R.id.btn_send;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ll_notification;
      LinearLayout llNotification = rootView.findViewById(id);
      if (llNotification == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three children are found. A different
      // root type then fails with ClassCastException.
      return new ActivityQiYuBinding((RelativeLayout) rootView, btnSend, container,
          llNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
