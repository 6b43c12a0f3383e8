/*
 * Wraps the activity_kefu layout, a LinearLayout root with three buttons. The inflate methods
 * produce the root view and delegate to bind. bind requires all three buttons and returns a fully
 * populated instance. If any button is missing it throws a NullPointerException naming the id.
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

public final class ActivityKefuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnThree;

  @NonNull
  public final Button btnTwo;

  private ActivityKefuBinding(@NonNull LinearLayout rootView, @NonNull Button btnOne,
      @NonNull Button btnThree, @NonNull Button btnTwo) {
    this.rootView = rootView;
    this.btnOne = btnOne;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKefuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKefuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_kefu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKefuBinding bind(@NonNull View rootView) {
    // Lookups run btn_one, then btn_three, then btn_two. If both btn_three and btn_two are
    // missing, the message names btn_three.
    int id;
    missingId: {
      id = R.id.btn_one;
      Button btnOne = rootView.findViewById(id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btn_three;
      Button btnThree = rootView.findViewById(id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btn_two;
      Button btnTwo = rootView.findViewById(id);
      if (btnTwo == null) {
        break missingId;
      }

      // btnThree and btnTwo are both Buttons, so swapping them here would compile but bind the
      // wrong views.
      return new ActivityKefuBinding((LinearLayout) rootView, btnOne, btnThree, btnTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
