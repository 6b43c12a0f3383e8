/*
 * Inflates or wraps the item_ident_result layout and holds ten required views beneath a
 * LinearLayout root: an ImageView, two LinearLayouts and seven TextViews. All routes into the
 * class end in bind, which resolves the ids in a fixed order and throws with the name of the first
 * one missing. Callers can therefore use every field without null checks.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class ItemIdentResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llPriceZero;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvMater;

  @NonNull
  public final TextView tvOtherSize;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceZero;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, and takes ten positional view arguments, several of the same type, so bind must pass
   * them in field order.
   */
  private ItemIdentResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
      @NonNull LinearLayout llPrice, @NonNull LinearLayout llPriceZero, @NonNull TextView tvColor,
      @NonNull TextView tvMater, @NonNull TextView tvOtherSize, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceZero, @NonNull TextView tvSize, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.llPrice = llPrice;
    this.llPriceZero = llPriceZero;
    this.tvColor = tvColor;
    this.tvMater = tvMater;
    this.tvOtherSize = tvOtherSize;
    this.tvPrice = tvPrice;
    this.tvPriceZero = tvPriceZero;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this item's root, not the parent; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_ident_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdentResultBinding bind(@NonNull View rootView) {
    // Updated before each findViewById, so the throw after the block reports the lookup that just
    // failed.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = rootView.findViewById(id);
      if (llPrice == null) {
        break missingId;
      }

      // ll_price and ll_price_zero are separate ids and each is needed; a layout with only
      // ll_price fails here, naming ll_price_zero.
      id = R.id.ll_price_zero;
      LinearLayout llPriceZero = rootView.findViewById(id);
      if (llPriceZero == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = rootView.findViewById(id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_mater;
      TextView tvMater = rootView.findViewById(id);
      if (tvMater == null) {
        break missingId;
      }

      id = R.id.tv_other_size;
      TextView tvOtherSize = rootView.findViewById(id);
      if (tvOtherSize == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_zero;
      TextView tvPriceZero = rootView.findViewById(id);
      if (tvPriceZero == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      // findViewById searches only this root and its descendants, so a tv_title id in another
      // layout does not affect this lookup.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; a different root type throws ClassCastException.
      return new ItemIdentResultBinding((LinearLayout) rootView, ivCover, llPrice, llPriceZero,
          tvColor, tvMater, tvOtherSize, tvPrice, tvPriceZero, tvSize, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a view is reported as a NullPointerException carrying the resource name,
    // rather than as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
