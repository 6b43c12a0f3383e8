/*
 * Binds layout dialog_identify_dialog, whose LinearLayout root holds nineteen required views: four
 * image views, two RelativeLayouts, three LinearLayouts, a RecyclerView and nine text views.
 * inflate creates the tree and passes its root to bind. bind looks each id up one after another
 * and throws for the first absent one, so the private constructor is reached only with every view
 * present. Callers then use the public final fields and getRoot instead of searching the tree
 * again; each field names one view for the binding's lifetime.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class DialogIdentifyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivTopCover;

  @NonNull
  public final RelativeLayout layStatueBar;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llPriceZero;

  /**
   * Only the reference is stored. This binding sets no adapter or layout manager on it; that is
   * left to the caller.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final RelativeLayout rlTopGoods;

  @NonNull
  public final TextView tvPriceZero;

  @NonNull
  public final TextView tvTitle;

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
   * Parameters follow the same order as the fields and bind's lookups. Nine of them are TextViews,
   * so swapping two arguments still compiles but binds text to the wrong view.
   */
  private DialogIdentifyDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView goBack,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivPhoto, @NonNull ImageView ivTopCover,
      @NonNull RelativeLayout layStatueBar, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llPrice, @NonNull LinearLayout llPriceZero,
      @NonNull RecyclerView recycler, @NonNull TextView rightText,
      @NonNull RelativeLayout rlTopGoods, @NonNull TextView tvPriceZero, @NonNull TextView tvTitle,
      @NonNull TextView tvTopColor, @NonNull TextView tvTopMater, @NonNull TextView tvTopOtherSize,
      @NonNull TextView tvTopPrice, @NonNull TextView tvTopSize, @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.ivEmpty = ivEmpty;
    this.ivPhoto = ivPhoto;
    this.ivTopCover = ivTopCover;
    this.layStatueBar = layStatueBar;
    this.llEmpty = llEmpty;
    this.llPrice = llPrice;
    this.llPriceZero = llPriceZero;
    this.recycler = recycler;
    this.rightText = rightText;
    this.rlTopGoods = rlTopGoods;
    this.tvPriceZero = tvPriceZero;
    this.tvTitle = tvTitle;
    this.tvTopColor = tvTopColor;
    this.tvTopMater = tvTopMater;
    this.tvTopOtherSize = tvTopOtherSize;
    this.tvTopPrice = tvTopPrice;
    this.tvTopSize = tvTopSize;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIdentifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent for its layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdentifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the inflated LinearLayout itself, which is
    // what bind casts. Passing true would return parent instead.
    View root = inflater.inflate(R.layout.dialog_identify_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdentifyDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; id keeps the one that was not found.
    int id;
    // Each of the nineteen lookups searches the tree, so keeping one binding avoids repeating that
    // work on later access.
    missingId: {
      // R fields mirror resource names exactly, so this constant requires the XML id to be spelled
      // goBack, unlike the underscored ids below.
      id = R.id.goBack;
      ImageView goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_top_cover;
      ImageView ivTopCover = rootView.findViewById(id);
      if (ivTopCover == null) {
        break missingId;
      }

      id = R.id.lay_statue_bar;
      RelativeLayout layStatueBar = rootView.findViewById(id);
      if (layStatueBar == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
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

      id = R.id.recycler;
      // findViewById is generic, so this assignment casts. A view with this id but of another type
      // throws ClassCastException here rather than returning null.
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rl_top_goods;
      RelativeLayout rlTopGoods = rootView.findViewById(id);
      if (rlTopGoods == null) {
        break missingId;
      }

      id = R.id.tv_price_zero;
      TextView tvPriceZero = rootView.findViewById(id);
      if (tvPriceZero == null) {
        break missingId;
      }

      // The same R.id.tv_title is used by other bindings. Within this tree, findViewById returns
      // the first view with that id it finds, including one inside a nested layout.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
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

      // Runs only after all nineteen checks pass. The LinearLayout cast throws ClassCastException
      // for any other root type.
      return new DialogIdentifyDialogBinding((LinearLayout) rootView, goBack, ivEmpty, ivPhoto,
          ivTopCover, layStatueBar, llEmpty, llPrice, llPriceZero, recycler, rightText, rlTopGoods,
          tvPriceZero, tvTitle, tvTopColor, tvTopMater, tvTopOtherSize, tvTopPrice, tvTopSize,
          tvTopTitle);
    }
    // Example: if rootView has every view except tv_top_size, seventeen lookups succeed and the
    // eighteenth breaks. id holds R.id.tv_top_size, tv_top_title is never checked, and the message
    // names tv_top_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
