/*
 * Wraps the activity_login layout, whose root is a LinearLayout. It holds ten typed child
 * references: two EditTexts, two ImageViews, a LinearLayout, four TextViews and a RelativeLayout.
 * The inflate methods inflate the layout and pass the root to bind. bind fetches the children by
 * id in a fixed sequence and constructs the object only after all ten are found. The first missing
 * id ends the sequence with a NullPointerException that names it.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edMobile;

  @NonNull
  public final EditText edSms;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final LinearLayout llRule;

  @NonNull
  public final TextView tvLoad;

  @NonNull
  public final TextView tvSms;

  @NonNull
  public final TextView tvUserRule;

  @NonNull
  public final TextView tvUserSecret;

  @NonNull
  public final RelativeLayout viewPlace;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText edMobile,
      @NonNull EditText edSms, @NonNull ImageView ivLogo, @NonNull ImageView ivRadio,
      @NonNull LinearLayout llRule, @NonNull TextView tvLoad, @NonNull TextView tvSms,
      @NonNull TextView tvUserRule, @NonNull TextView tvUserSecret,
      @NonNull RelativeLayout viewPlace) {
    this.rootView = rootView;
    this.edMobile = edMobile;
    this.edSms = edSms;
    this.ivLogo = ivLogo;
    this.ivRadio = ivRadio;
    this.llRule = llRule;
    this.tvLoad = tvLoad;
    this.tvSms = tvSms;
    this.tvUserRule = tvUserRule;
    this.tvUserSecret = tvUserSecret;
    this.viewPlace = viewPlace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root itself. Attaching is done below only when asked, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Because id is reassigned before each of the ten lookups, the error names only the earliest
    // missing view. For example, if ed_mobile and ed_sms exist but iv_logo does not, the message
    // names iv_logo, and later ids are never checked.
    int id;
    missingId: {
      id = R.id.ed_mobile;
      // The generic findViewById casts on assignment, so a view with this id that is not an
      // EditText throws ClassCastException here.
      EditText edMobile = rootView.findViewById(id);
      if (edMobile == null) {
        break missingId;
      }

      id = R.id.ed_sms;
      EditText edSms = rootView.findViewById(id);
      if (edSms == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_radio;
      ImageView ivRadio = rootView.findViewById(id);
      if (ivRadio == null) {
        break missingId;
      }

      id = R.id.ll_rule;
      // llRule is a LinearLayout inside the layout, separate from the root LinearLayout.
      LinearLayout llRule = rootView.findViewById(id);
      if (llRule == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = rootView.findViewById(id);
      if (tvLoad == null) {
        break missingId;
      }

      id = R.id.tv_sms;
      TextView tvSms = rootView.findViewById(id);
      if (tvSms == null) {
        break missingId;
      }

      id = R.id.tv_user_rule;
      TextView tvUserRule = rootView.findViewById(id);
      if (tvUserRule == null) {
        break missingId;
      }

      id = R.id.tv_user_secret;
      TextView tvUserSecret = rootView.findViewById(id);
      if (tvUserSecret == null) {
        break missingId;
      }

      id = R.id.view_place;
      RelativeLayout viewPlace = rootView.findViewById(id);
      if (viewPlace == null) {
        break missingId;
      }

      // Several arguments share a type, such as the four TextViews. Their order must match the
      // constructor's parameter order, because a swap still compiles.
      return new ActivityLoginBinding((LinearLayout) rootView, edMobile, edSms, ivLogo, ivRadio,
          llRule, tvLoad, tvSms, tvUserRule, tvUserSecret, viewPlace);
    }
    // The message joins a fixed prefix with the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
