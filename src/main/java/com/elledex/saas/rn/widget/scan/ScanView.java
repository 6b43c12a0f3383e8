/*
 * Inflates the scanner layout into this RelativeLayout and exposes the ZBarView found in it; the
 * constructor casts its context to ThemedReactContext, so any other context type fails at
 * construction.
 */
package com.elledex.saas.rn.widget.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.elledex.saas.R;

public class ScanView extends RelativeLayout {
    ZBarView zView;
    ThemedReactContext themedContext;

    public ScanView(Context context) {
        super(context);
        this.themedContext = (ThemedReactContext) context;
        initView();
    }

    public void initView() {
        LayoutInflater.from(themedContext).inflate(R.layout.activity_rn_scan, this);
        zView = findViewById(R.id.zbarview);
    }

    public ZBarView getzView(){
        return zView;
    }
}
