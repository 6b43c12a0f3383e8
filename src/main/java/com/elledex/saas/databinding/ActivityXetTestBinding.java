/*
 * Holds typed references to the views of layout activity_xet_test. Either inflate overload builds
 * the tree and passes its root to bind. bind finds the four required children by id and stops at
 * the first one not found; callers that already hold the tree can call bind directly. Every field
 * is set once in the private constructor, so getRoot and the public fields keep returning the same
 * views.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;
import com.elledex.saas.ui.widget.TitleBarView;

public final class ActivityXetTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnOne2;

  @NonNull
  public final FrameLayout layContainer;

  @NonNull
  public final TitleBarView titleBar;

  private ActivityXetTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnOne,
      @NonNull Button btnOne2, @NonNull FrameLayout layContainer,
      @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.btnOne = btnOne;
    this.btnOne2 = btnOne2;
    this.layContainer = layContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXetTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXetTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and false keeps the root detached until the
    // addView below. If attachToParent is true but parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_xet_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXetTestBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; id keeps the one that was not found.
    int id;
    missingId: {
      id = R.id.btn_one;
      Button btnOne = rootView.findViewById(id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btn_one2;
      Button btnOne2 = rootView.findViewById(id);
      if (btnOne2 == null) {
        break missingId;
      }

      id = R.id.lay_container;
      FrameLayout layContainer = rootView.findViewById(id);
      if (layContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityXetTestBinding((LinearLayout) rootView, btnOne, btnOne2, layContainer,
          titleBar);
    }
    // Reached only through a break. For example, if btn_one is found but btn_one2 is not, id still
    // holds R.id.btn_one2, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
