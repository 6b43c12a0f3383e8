/*
 * Binds the activity_test layout, whose root is a LinearLayout, to an ImageView, three Buttons and
 * two TextViews looked up by id. Both inflate overloads read that layout and pass the root to
 * bind, which also accepts a tree inflated elsewhere. bind checks the six ids in field order
 * rather than layout order, and it builds the object only once all are found.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final Button one;

  @NonNull
  public final Button three;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final Button two;

  /**
   * Private, so instances are made only by bind, after each view has been checked for null.
   */
  private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShow,
      @NonNull Button one, @NonNull Button three, @NonNull TextView tvContent,
      @NonNull TextView tvResult, @NonNull Button two) {
    this.rootView = rootView;
    this.ivShow = ivShow;
    this.one = one;
    this.three = three;
    this.tvContent = tvContent;
    this.tvResult = tvResult;
    this.two = two;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent has to be non-null, because addView is called on it
   * without a check.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params for the root. Attaching is left to the
    // addView call that follows.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups stop at the first miss. If both one and two are absent, the break happens while id
    // is R.id.one, since one is checked before three, tv_content, tv_result and two, so only one
    // is reported.
    missingId: {
      id = R.id.iv_show;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.one;
      Button one = rootView.findViewById(id);
      if (one == null) {
        break missingId;
      }

      id = R.id.three;
      Button three = rootView.findViewById(id);
      if (three == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.two;
      Button two = rootView.findViewById(id);
      if (two == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child resolves. A root of another class
      // then raises ClassCastException.
      return new ActivityTestBinding((LinearLayout) rootView, ivShow, one, three, tvContent,
          tvResult, two);
    }
    // Turns the id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
