/*
 * Binds the picture_camera_view layout, whose inflated content is attached directly to a
 * caller-supplied parent. inflate adds it to parent and then runs bind on parent, so getRoot
 * returns that parent. The fields point at six views found beneath it: a PreviewView, an
 * ImageView, a plain View, a FocusImageView, a TextView and a TextureView. bind checks them in
 * that order and throws a NullPointerException naming the first one it cannot find.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;
import com.elledex.saas.ui.widget.photox.widget.FocusImageView;

public final class PictureCameraViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final ImageView coverPreview;

  @NonNull
  public final View coverPreviewBg;

  @NonNull
  public final FocusImageView focusView;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextureView videoPlayPreview;

  private PictureCameraViewBinding(@NonNull View rootView, @NonNull PreviewView cameraPreviewView,
      @NonNull ImageView coverPreview, @NonNull View coverPreviewBg,
      @NonNull FocusImageView focusView, @NonNull TextView tvCurrentTime,
      @NonNull TextureView videoPlayPreview) {
    this.rootView = rootView;
    this.cameraPreviewView = cameraPreviewView;
    this.coverPreview = coverPreview;
    this.coverPreviewBg = coverPreviewBg;
    this.focusView = focusView;
    this.tvCurrentTime = tvCurrentTime;
    this.videoPlayPreview = videoPlayPreview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the two-argument inflate attaches the new views to it, and it
    // then serves as the binding's root. A null parent is rejected here with a
    // NullPointerException naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.picture_camera_view, parent);
    // Because bind runs on parent rather than on the inflated result, the lookups search all of
    // parent, not just the newly added views.
    return bind(parent);
  }

  @NonNull
  public static PictureCameraViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.cameraPreviewView;
      PreviewView cameraPreviewView = rootView.findViewById(id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      id = R.id.cover_preview;
      ImageView coverPreview = rootView.findViewById(id);
      if (coverPreview == null) {
        break missingId;
      }

      id = R.id.cover_preview_bg;
      // coverPreviewBg is typed as a plain View, so any view type with this id is accepted.
      View coverPreviewBg = rootView.findViewById(id);
      if (coverPreviewBg == null) {
        break missingId;
      }

      id = R.id.focus_view;
      FocusImageView focusView = rootView.findViewById(id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.video_play_preview;
      TextureView videoPlayPreview = rootView.findViewById(id);
      if (videoPlayPreview == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so any View is accepted as the root. This is
      // what lets inflate pass in an arbitrary ViewGroup.
      return new PictureCameraViewBinding(rootView, cameraPreviewView, coverPreview, coverPreviewBg,
          focusView, tvCurrentTime, videoPlayPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
