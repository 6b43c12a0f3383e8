/*
 * Gives typed access to the picture_clip_dialog layout: a PictureClipView together with its image
 * and text controls and a bottom LinearLayoutCompat, all under a RelativeLayout root. The inflate
 * overloads build the tree and route it through bind. bind looks up all eight ids in a fixed order
 * before anything is constructed, so a binding is never half filled. Whichever id is found absent
 * first is reported by resource name in a NullPointerException.
 */
package com.example.miaow.picture.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.example.miaow.picture.R;
import com.example.miaow.picture.clip.view.PictureClipView;

public final class PictureClipDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final PictureClipView clip;

  @NonNull
  public final ImageView confirm;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final TextView radio11;

  @NonNull
  public final TextView reset;

  @NonNull
  public final ImageView rotate;

  private PictureClipDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancel,
      @NonNull PictureClipView clip, @NonNull ImageView confirm,
      @NonNull LinearLayoutCompat llBottom, @NonNull ImageView progress,
      @NonNull TextView radio11, @NonNull TextView reset, @NonNull ImageView rotate) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clip = clip;
    this.confirm = confirm;
    this.llBottom = llBottom;
    this.progress = progress;
    this.radio11 = radio11;
    this.reset = reset;
    this.rotate = rotate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureClipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root has no container layout
    // params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureClipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attaching is done by addView below, so bind runs on the same
    // root either way. With attachToParent true, a null parent fails in addView.
    View root = inflater.inflate(R.layout.picture_clip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureClipDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups follow the declared field order; for example, if both confirm and rotate are absent,
    // the block exits at confirm, because id was set to R.id.confirm just before its lookup and
    // that is the value reported.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clip;
      // The found view is cast to PictureClipView on assignment, so a view of another class under
      // this id throws ClassCastException instead of the missing-view error.
      PictureClipView clip = rootView.findViewById(id);
      if (clip == null) {
        break missingId;
      }

      id = R.id.confirm;
      ImageView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.progress;
      ImageView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.radio_1_1;
      TextView radio11 = rootView.findViewById(id);
      if (radio11 == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rotate;
      ImageView rotate = rootView.findViewById(id);
      if (rotate == null) {
        break missingId;
      }

      // Also requires the layout root to be a RelativeLayout.
      return new PictureClipDialogBinding((RelativeLayout) rootView, cancel, clip, confirm,
          llBottom, progress, radio11, reset, rotate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
