/*
 * Binds the activity_video layout, whose root is a ConstraintLayout, to an ImageView with id
 * goBack, a TextView with id tv_title and a LandLayoutVideo with id video. Both inflate overloads
 * read that layout and pass the root to bind. bind resolves the three ids in that order and throws
 * on the first absent one, so a returned instance never has a null field.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;
import com.elledex.saas.ui.widget.LandLayoutVideo;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LandLayoutVideo video;

  private ActivityVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView goBack,
      @NonNull TextView tvTitle, @NonNull LandLayoutVideo video) {
    this.rootView = rootView;
    this.goBack = goBack;
    this.tvTitle = tvTitle;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root, but with attach set to false the view stays
    // detached unless the next step adds it.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Breaking out of this block skips the return. For example, if goBack is present but tv_title
    // is not, id is R.id.tv_title and the exception names it.
    missingId: {
      id = R.id.goBack;
      ImageView goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video;
      // The generic findViewById result is cast to LandLayoutVideo at this assignment, so a view
      // with id video of another class throws ClassCastException instead of breaking to the
      // missing-view message.
      LandLayoutVideo video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after all three lookups. A root of another type fails
      // only once every child is found.
      return new ActivityVideoBinding((ConstraintLayout) rootView, goBack, tvTitle, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
