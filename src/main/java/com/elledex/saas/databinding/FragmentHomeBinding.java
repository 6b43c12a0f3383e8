/*
 * Wraps the fragment_home layout, whose root FrameLayout is itself the exposed layContainer, so
 * getRoot and layContainer return the same object. bind performs no child lookups; it only checks
 * that the root is not null and casts it.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elledex.saas.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layContainer;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layContainer) {
    this.rootView = rootView;
    this.layContainer = layContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is returned for binding and is added to a non-null parent
    // only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave both fields null, so this check turns a null root into
    // an immediate NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the container is the root itself. A root that is not a
    // FrameLayout throws ClassCastException here.
    FrameLayout layContainer = (FrameLayout) rootView;

    return new FragmentHomeBinding((FrameLayout) rootView, layContainer);
  }
}
