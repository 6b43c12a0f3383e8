/*
 * Binds the views of the picture_text_dialog layout: an EditText, back and finish controls, and a
 * LinearLayout color bar with seven RelativeLayout entries named for colors. inflate reads the
 * layout and passes the root to bind. bind looks up all eleven IDs in a fixed order and constructs
 * the binding only if none is missing; otherwise it throws with the first missing name. The fields
 * are final and never reassigned.
 */
package com.example.miaow.picture.databinding;

import androidx.viewbinding.ViewBinding;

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

import com.example.miaow.picture.R;

public final class PictureTextDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView textBack;

  @NonNull
  public final RelativeLayout textBlack;

  @NonNull
  public final RelativeLayout textBlue;

  @NonNull
  public final LinearLayout textColorBar;

  @NonNull
  public final TextView textFinish;

  @NonNull
  public final RelativeLayout textGreen;

  @NonNull
  public final RelativeLayout textPurple;

  @NonNull
  public final RelativeLayout textRed;

  @NonNull
  public final RelativeLayout textWhite;

  @NonNull
  public final RelativeLayout textYellow;

  /**
   * Private so that instances come only from bind, after all eleven views have been found.
   */
  private PictureTextDialogBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
      @NonNull ImageView textBack, @NonNull RelativeLayout textBlack,
      @NonNull RelativeLayout textBlue, @NonNull LinearLayout textColorBar,
      @NonNull TextView textFinish, @NonNull RelativeLayout textGreen,
      @NonNull RelativeLayout textPurple, @NonNull RelativeLayout textRed,
      @NonNull RelativeLayout textWhite, @NonNull RelativeLayout textYellow) {
    this.rootView = rootView;
    this.editText = editText;
    this.textBack = textBack;
    this.textBlack = textBlack;
    this.textBlue = textBlue;
    this.textColorBar = textColorBar;
    this.textFinish = textFinish;
    this.textGreen = textGreen;
    this.textPurple = textPurple;
    this.textRed = textRed;
    this.textWhite = textWhite;
    this.textYellow = textYellow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the returned view is this layout's
    // root rather than the parent, which bind and its cast rely on.
    View root = inflater.inflate(R.layout.picture_text_dialog, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException here if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureTextDialogBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing leaves the block and is reported by ID.
    int id;
    missingId: {
      // Order only decides which ID is reported: if both edit_text and text_red are absent,
      // edit_text is named because it is checked first.
      id = R.id.edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.text_back;
      ImageView textBack = rootView.findViewById(id);
      if (textBack == null) {
        break missingId;
      }

      id = R.id.text_black;
      RelativeLayout textBlack = rootView.findViewById(id);
      if (textBlack == null) {
        break missingId;
      }

      id = R.id.text_blue;
      RelativeLayout textBlue = rootView.findViewById(id);
      if (textBlue == null) {
        break missingId;
      }

      // The color bar must be present as its own LinearLayout, although the color entries are
      // found by searching from rootView rather than from the bar.
      id = R.id.text_color_bar;
      LinearLayout textColorBar = rootView.findViewById(id);
      if (textColorBar == null) {
        break missingId;
      }

      id = R.id.text_finish;
      TextView textFinish = rootView.findViewById(id);
      if (textFinish == null) {
        break missingId;
      }

      id = R.id.text_green;
      RelativeLayout textGreen = rootView.findViewById(id);
      if (textGreen == null) {
        break missingId;
      }

      id = R.id.text_purple;
      RelativeLayout textPurple = rootView.findViewById(id);
      if (textPurple == null) {
        break missingId;
      }

      id = R.id.text_red;
      RelativeLayout textRed = rootView.findViewById(id);
      if (textRed == null) {
        break missingId;
      }

      id = R.id.text_white;
      RelativeLayout textWhite = rootView.findViewById(id);
      if (textWhite == null) {
        break missingId;
      }

      id = R.id.text_yellow;
      RelativeLayout textYellow = rootView.findViewById(id);
      if (textYellow == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new PictureTextDialogBinding((RelativeLayout) rootView, editText, textBack, textBlack,
          textBlue, textColorBar, textFinish, textGreen, textPurple, textRed, textWhite,
          textYellow);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
