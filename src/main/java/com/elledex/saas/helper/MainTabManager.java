/*
 * Switches the selected tab in a bottom bar built from parallel icon and label arrays, where index
 * i in both arrays is the same tab. showFragment first resets every tab to the plain look. It then
 * marks the chosen tab selected, enlarges its icon by 10% and raises its label from dp_10 to
 * dp_11.
 */
package com.elledex.saas.helper;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledex.saas.R;
import com.elledex.saas.utils.ScreenUtil;

/**
 * 底部tab
 */
public class MainTabManager {
    private ImageView[] tabImgs;
    private TextView[] tabTexts;

    public MainTabManager(ImageView[] tabImgs, TextView[] tabTexts) {
        this.tabImgs = tabImgs;
        this.tabTexts = tabTexts;
    }

    /**
     * 切换选中的tab，返回选中的下标
     */
    public int showFragment(int index) {
        // Resetting every tab first means the previous selection never needs to be tracked. An
        // index outside the arrays throws only after the reset, which leaves no tab selected.
        clearStatus();
        setSelectStatus(index);
        return index;
    }

    private void clearStatus() {
        for (TextView textView : tabTexts) {
            textView.setSelected(false);
            textView.setTextScaleX(1f);
            // setTextSize is given a value in pixels, so the result of ScreenUtil.dpInt2px is not
            // scaled again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_10));
        }
        for (ImageView imageView : tabImgs) {
            imageView.setSelected(false);
            imageView.setScaleX(1f);
            imageView.setScaleY(1f);
        }
    }

    private void setSelectStatus(int index) {
        tabImgs[index].setSelected(true);
        tabTexts[index].setSelected(true);
        tabImgs[index].setScaleX(1.1f);
        tabImgs[index].setScaleY(1.1f);
        tabTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpInt2px(R.dimen.dp_11));
    }
}
