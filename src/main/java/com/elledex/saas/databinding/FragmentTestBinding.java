/*
 * Inflates or wraps the fragment_test layout and holds its single required layout_menu view, of
 * type EaseChatInputMenu, beneath a RelativeLayout root.
 */
package com.elledex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.elledex.saas.R;

public final class FragmentTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EaseChatInputMenu layoutMenu;

  private FragmentTestBinding(@NonNull RelativeLayout rootView,
      @NonNull EaseChatInputMenu layoutMenu) {
    this.rootView = rootView;
    this.layoutMenu = layoutMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root even when a parent is
    // supplied.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any missing-view exception from this method names layout_menu.
      id = R.id.layout_menu;
      EaseChatInputMenu layoutMenu = rootView.findViewById(id);
      if (layoutMenu == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a RelativeLayout.
      return new FragmentTestBinding((RelativeLayout) rootView, layoutMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
