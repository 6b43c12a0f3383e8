package com.elledex.saas.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The image of a chat card, loaded by Fresco from its url (setImageURI(String, Object)).
 */
public class ImageCustom extends SimpleDraweeView {

    public ImageCustom(Context context) {
        super(context);
    }

    public ImageCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
