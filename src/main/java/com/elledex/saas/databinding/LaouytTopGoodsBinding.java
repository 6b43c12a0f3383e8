/*
 * Binds the laouyt_top_goods layout, whose RelativeLayout root holds a cover ImageView, two
 * LinearLayout groups and seven TextViews. Both inflate overloads end in bind, which resolves the
 * ten children by id one after another, in the alphabetical order of their field names. It stops
 * at the first child that is absent. A successful bind returns one holder with final fields that
 * can be read directly. A failed bind throws a NullPointerException naming that id, so no partly
 * filled binding is ever built.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class LaouytTopGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTopCover;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llPriceZero;

  @NonNull
  public final RelativeLayout rlTopGoods;

  @NonNull
  public final TextView tvPriceZero;

  @NonNull
  public final TextView tvTopColor;

  @NonNull
  public final TextView tvTopMater;

  @NonNull
  public final TextView tvTopOtherSize;

  @NonNull
  public final TextView tvTopPrice;

  @NonNull
  public final TextView tvTopSize;

  @NonNull
  public final TextView tvTopTitle;

  /**
   * Seven parameters share the TextView type, so the order here must match the call in bind
   * exactly. A swapped pair would still compile and would silently wire, say, the tv_top_price
   * view into tvTopSize.
   */
  private LaouytTopGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTopCover, @NonNull LinearLayout llPrice,
      @NonNull LinearLayout llPriceZero, @NonNull RelativeLayout rlTopGoods,
      @NonNull TextView tvPriceZero, @NonNull TextView tvTopColor, @NonNull TextView tvTopMater,
      @NonNull TextView tvTopOtherSize, @NonNull TextView tvTopPrice, @NonNull TextView tvTopSize,
      @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.ivTopCover = ivTopCover;
    this.llPrice = llPrice;
    this.llPriceZero = llPriceZero;
    this.rlTopGoods = rlTopGoods;
    this.tvPriceZero = tvPriceZero;
    this.tvTopColor = tvTopColor;
    this.tvTopMater = tvTopMater;
    this.tvTopOtherSize = tvTopOtherSize;
    this.tvTopPrice = tvTopPrice;
    this.tvTopSize = tvTopSize;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaouytTopGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaouytTopGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false even when a parent is given, so parent only
    // supplies layout params. With attachToParent true the view is added afterwards, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.laouyt_top_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaouytTopGoodsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.iv_top_cover;
      ImageView ivTopCover = rootView.findViewById(id);
      if (ivTopCover == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = rootView.findViewById(id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.ll_price_zero;
      LinearLayout llPriceZero = rootView.findViewById(id);
      if (llPriceZero == null) {
        break missingId;
      }

      // rlTopGoods is the root itself, cast rather than looked up. It sits between ll_price_zero
      // and tv_price_zero only because of the field ordering, and it never triggers the
      // missing-view break.
      RelativeLayout rlTopGoods = (RelativeLayout) rootView;

      id = R.id.tv_price_zero;
      TextView tvPriceZero = rootView.findViewById(id);
      if (tvPriceZero == null) {
        break missingId;
      }

      id = R.id.tv_top_color;
      TextView tvTopColor = rootView.findViewById(id);
      if (tvTopColor == null) {
        break missingId;
      }

      id = R.id.tv_top_mater;
      TextView tvTopMater = rootView.findViewById(id);
      if (tvTopMater == null) {
        break missingId;
      }

      id = R.id.tv_top_other_size;
      TextView tvTopOtherSize = rootView.findViewById(id);
      if (tvTopOtherSize == null) {
        break missingId;
      }

      id = R.id.tv_top_price;
      TextView tvTopPrice = rootView.findViewById(id);
      if (tvTopPrice == null) {
        break missingId;
      }

      id = R.id.tv_top_size;
      TextView tvTopSize = rootView.findViewById(id);
      if (tvTopSize == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // The call passes the root twice, once as rootView and once as rlTopGoods, so both refer to
      // the same RelativeLayout.
      return new LaouytTopGoodsBinding((RelativeLayout) rootView, ivTopCover, llPrice, llPriceZero,
          rlTopGoods, tvPriceZero, tvTopColor, tvTopMater, tvTopOtherSize, tvTopPrice, tvTopSize,
          tvTopTitle);
    }
    // id still holds the lookup that failed. If tv_top_color and tv_top_title are both absent, the
    // break happens at tv_top_color and only that name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
