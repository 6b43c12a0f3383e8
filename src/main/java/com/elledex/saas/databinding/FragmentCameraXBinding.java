/*
 * Binds the fragment_camera_x layout, whose root must be a LinearLayout, and exposes its single
 * required child, photo_container. Both inflate overloads lead into bind, which either returns a
 * binding with that child found or throws an exception naming the missing id.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class FragmentCameraXBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout photoContainer;

  private FragmentCameraXBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout photoContainer) {
    this.rootView = rootView;
    this.photoContainer = photoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraXBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root rather than the parent goes to bind. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_camera_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraXBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.photo_container;
      RelativeLayout photoContainer = rootView.findViewById(id);
      if (photoContainer == null) {
        break missingId;
      }

      // Reached only once photo_container has been found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentCameraXBinding((LinearLayout) rootView, photoContainer);
    }
    // The break above is the only way to reach this line, so id names photo_container here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
