// Stand-in for BGAQRCode's ScanBoxView (not served): the scan box settings the scanner uses.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

/**
 * The setters here only store values. The library's ScanBoxView draws its scan frame from them.
 */
public class ScanBoxView extends View {
    int rectWidth;
    int rectHeight;
    int topOffset;
    boolean onlyDecodeScanBoxArea;
    String qrCodeTipText = "";

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public void setQRCodeTipText(String qrCodeTipText) {
        this.qrCodeTipText = qrCodeTipText;
    }
}
