/*
 * Wraps the activity_pay_test layout, a LinearLayout root holding two buttons. The inflate methods
 * inflate the layout and hand the root to bind. bind requires both buttons before it constructs
 * the instance, and throws a NullPointerException naming the first missing id.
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

public final class ActivityPayTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final Button btnZfb;

  private ActivityPayTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnPay,
      @NonNull Button btnZfb) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.btnZfb = btnZfb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached below only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_pay_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayTestBinding bind(@NonNull View rootView) {
    // btn_pay is checked before btn_zfb. If both are missing, only btn_pay appears in the message.
    int id;
    missingId: {
      id = R.id.btn_pay;
      Button btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btn_zfb;
      Button btnZfb = rootView.findViewById(id);
      if (btnZfb == null) {
        break missingId;
      }

      // Both arguments are Buttons, so their order must match the constructor's parameters. The
      // cast requires the root to be a LinearLayout.
      return new ActivityPayTestBinding((LinearLayout) rootView, btnPay, btnZfb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
