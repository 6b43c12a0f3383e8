/*
 * Wraps the activity_im_test layout, whose root is a LinearLayout, and exposes its four buttons as
 * typed fields. The inflate methods inflate the layout and pass its root to bind; callers with a
 * view that is already inflated call bind directly. bind looks up every button before it builds
 * the object, so a returned instance has no null field. If a button is missing, bind throws a
 * NullPointerException naming that button's id.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class ActivityImTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnInit;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnTwo;

  private ActivityImTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnInit,
      @NonNull Button btnLogin, @NonNull Button btnOne, @NonNull Button btnTwo) {
    this.rootView = rootView;
    this.btnInit = btnInit;
    this.btnLogin = btnLogin;
    this.btnOne = btnOne;
    this.btnTwo = btnTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to create layout params for the root.
    // Attaching happens below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_im_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImTestBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the first missing view. For
    // example, if btn_init is found and btn_login is not, the message ends with the resource name
    // of btn_login.
    int id;
    missingId: {
      id = R.id.btn_init;
      Button btnInit = rootView.findViewById(id);
      if (btnInit == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_one;
      Button btnOne = rootView.findViewById(id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btn_two;
      Button btnTwo = rootView.findViewById(id);
      if (btnTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a LinearLayout.
      return new ActivityImTestBinding((LinearLayout) rootView, btnInit, btnLogin, btnOne, btnTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
