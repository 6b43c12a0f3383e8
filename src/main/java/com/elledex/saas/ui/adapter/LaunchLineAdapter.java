/*
 * Draws a row of indicator lines in which the line at position index gets the white shape and
 * every other line gets the second shape; the list's size sets how many lines appear.
 */
package com.elledex.saas.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elledex.saas.R;

import java.util.List;

public class LaunchLineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int index = 0;

    public LaunchLineAdapter(List<Integer> data) {
        super(R.layout.item_launch_line, data);
    }

    /**
     * Redraws every row so the previously highlighted line loses its white shape.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        if (index == helper.getLayoutPosition()) {
            helper.setImageResource(R.id.iv_line, R.drawable.shape_radius2_5_white);
        } else {
            helper.setImageResource(R.id.iv_line, R.drawable.shape_radius2_5_98cff);
        }

    }
}
