/*
 * Defers the runnable by posting it to the view's message queue with View.post.
 */
package com.elledex.saas.ui.widget.imgShow;

import android.view.View;

public class Compat {

  public static void postOnAnimation(View view, Runnable runnable) {
    view.post(runnable);
  }
}
