/*
 * Binds the picture_editor_dialog layout, the largest here: a PictureEditorView, several
 * ImageViews, two LinearLayouts, a TextView and a set of RelativeLayouts named after colours plus
 * two undo areas, all under a RelativeLayout root. inflate produces the tree, and bind resolves
 * all twenty child ids in one pass, constructing the holder only after every lookup has succeeded.
 * Fields are public and final, so code reading them from the binding never sees null. The first
 * missing id in lookup order aborts binding with a NullPointerException naming it.
 */
package com.example.miaow.picture.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.miaow.picture.R;
import com.example.miaow.picture.editor.view.PictureEditorView;

public final class PictureEditorDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout black;

  @NonNull
  public final RelativeLayout blue;

  @NonNull
  public final LinearLayout colorBar;

  @NonNull
  public final RelativeLayout colorUndo;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ImageView graffiti;

  @NonNull
  public final RelativeLayout green;

  @NonNull
  public final ImageView mosaic;

  @NonNull
  public final RelativeLayout mosaicUndo;

  @NonNull
  public final PictureEditorView picEditor;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final RelativeLayout purple;

  @NonNull
  public final RelativeLayout red;

  @NonNull
  public final ImageView screenshot;

  @NonNull
  public final ImageView sticker;

  @NonNull
  public final ImageView text;

  @NonNull
  public final LinearLayout toolBar;

  @NonNull
  public final RelativeLayout white;

  @NonNull
  public final RelativeLayout yellow;

  private PictureEditorDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout black, @NonNull RelativeLayout blue,
      @NonNull LinearLayout colorBar, @NonNull RelativeLayout colorUndo,
      @NonNull TextView complete, @NonNull ImageView graffiti,
      @NonNull RelativeLayout green, @NonNull ImageView mosaic,
      @NonNull RelativeLayout mosaicUndo, @NonNull PictureEditorView picEditor,
      @NonNull ImageView progress, @NonNull RelativeLayout purple,
      @NonNull RelativeLayout red, @NonNull ImageView screenshot, @NonNull ImageView sticker,
      @NonNull ImageView text, @NonNull LinearLayout toolBar, @NonNull RelativeLayout white,
      @NonNull RelativeLayout yellow) {
    this.rootView = rootView;
    this.back = back;
    this.black = black;
    this.blue = blue;
    this.colorBar = colorBar;
    this.colorUndo = colorUndo;
    this.complete = complete;
    this.graffiti = graffiti;
    this.green = green;
    this.mosaic = mosaic;
    this.mosaicUndo = mosaicUndo;
    this.picEditor = picEditor;
    this.progress = progress;
    this.purple = purple;
    this.red = red;
    this.screenshot = screenshot;
    this.sticker = sticker;
    this.text = text;
    this.toolBar = toolBar;
    this.white = white;
    this.yellow = yellow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureEditorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureEditorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with attach set to false still lets it build layout params
    // for the root from parent; attaching, if requested, is a plain addView below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.picture_editor_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureEditorDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // id is reassigned before each of the twenty lookups, so it always names the lookup in
    // progress. Breaking out of the labelled block at any null skips the constructor and leaves id
    // pointing at the missing view. Example: a layout lacking only color_undo passes back, black,
    // blue and color_bar, stops at the fifth lookup and reports color_undo.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.black;
      RelativeLayout black = rootView.findViewById(id);
      if (black == null) {
        break missingId;
      }

      id = R.id.blue;
      RelativeLayout blue = rootView.findViewById(id);
      if (blue == null) {
        break missingId;
      }

      id = R.id.color_bar;
      LinearLayout colorBar = rootView.findViewById(id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.color_undo;
      RelativeLayout colorUndo = rootView.findViewById(id);
      if (colorUndo == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = rootView.findViewById(id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.graffiti;
      ImageView graffiti = rootView.findViewById(id);
      if (graffiti == null) {
        break missingId;
      }

      id = R.id.green;
      RelativeLayout green = rootView.findViewById(id);
      if (green == null) {
        break missingId;
      }

      id = R.id.mosaic;
      ImageView mosaic = rootView.findViewById(id);
      if (mosaic == null) {
        break missingId;
      }

      id = R.id.mosaic_undo;
      RelativeLayout mosaicUndo = rootView.findViewById(id);
      if (mosaicUndo == null) {
        break missingId;
      }

      id = R.id.pic_editor;
      // The found view is cast to PictureEditorView on assignment, so an id whose view is of
      // another class throws ClassCastException here instead of reaching the missing-view message.
      PictureEditorView picEditor = rootView.findViewById(id);
      if (picEditor == null) {
        break missingId;
      }

      id = R.id.progress;
      ImageView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.purple;
      RelativeLayout purple = rootView.findViewById(id);
      if (purple == null) {
        break missingId;
      }

      id = R.id.red;
      RelativeLayout red = rootView.findViewById(id);
      if (red == null) {
        break missingId;
      }

      id = R.id.screenshot;
      ImageView screenshot = rootView.findViewById(id);
      if (screenshot == null) {
        break missingId;
      }

      id = R.id.sticker;
      ImageView sticker = rootView.findViewById(id);
      if (sticker == null) {
        break missingId;
      }

      id = R.id.text;
      // text is looked up as an ImageView, not a TextView, so the view carrying this id must be an
      // ImageView.
      ImageView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      LinearLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.white;
      RelativeLayout white = rootView.findViewById(id);
      if (white == null) {
        break missingId;
      }

      id = R.id.yellow;
      RelativeLayout yellow = rootView.findViewById(id);
      if (yellow == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; many neighbours share the
      // RelativeLayout type, so swapping two of them would still compile but bind the wrong views.
      return new PictureEditorDialogBinding((RelativeLayout) rootView, back, black, blue, colorBar,
          colorUndo, complete, graffiti, green, mosaic, mosaicUndo, picEditor, progress, purple,
          red, screenshot, sticker, text, toolBar, white, yellow);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
