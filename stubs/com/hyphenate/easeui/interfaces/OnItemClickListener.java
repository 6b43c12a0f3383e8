// Stand-in for Easemob's OnItemClickListener (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
