/*
 * Binds photo slots of three kinds, each with its own layout, and marks the slot at currentIndex
 * with a blue background. Empty slots show a name and a schematic icon, photo slots show a rounded
 * image and a name, and add slots show a rounded image only when one is set.
 */
package com.elledex.saas.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elledex.saas.R;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.utils.GlideUtil;

import java.util.List;

/**
 * Each type reports a click on its own view id (lay_empty, lay_common, lay_add), so click handlers
 * tell the slot kinds apart by view id.
 */
public class PhotoAdapter extends BaseMultiItemQuickAdapter<PhotoItem, BaseViewHolder> {

    // item types: 1 = empty slot, 2 = photo, 3 = add button
    public PhotoAdapter(List<PhotoItem> data) {
        super(data);
        addItemType(1, R.layout.item_photo_empty);
        addItemType(2, R.layout.item_photo_common);
        addItemType(3, R.layout.item_photo_add);
        addChildClickViewIds(R.id.lay_empty, R.id.lay_common, R.id.lay_add);
    }
    /**
     * Position of the highlighted slot; it defaults to 0, so the first slot starts highlighted.
     */
    int currentIndex=0;

    /**
     * Rebinds all rows because both the old and the new slot must change background.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex=index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoItem item) {
        if (getItemViewType(helper.getLayoutPosition()) == 1) {
            helper.setText(R.id.tv_name, item.getName());
            GlideUtil.getInstance().setImgUrl(getContext(), item.getSchematic_icon(), helper.<ImageView>getView(R.id.iv_show));
        } else if (getItemViewType(helper.getLayoutPosition()) == 2) {
            GlideUtil.getInstance().setRoundedImgUrl(getContext(), item.getImage(), helper.<ImageView>getView(R.id.iv_show), 7);
            helper.setText(R.id.tv_name, item.getName());
        } else if (getItemViewType(helper.getLayoutPosition()) == 3) {
            // iv_show is set visible or hidden in both branches so a recycled add slot does not
            // keep an old image.
            if (!TextUtils.isEmpty(item.getImage())) {
                helper.setVisible(R.id.iv_show,true);
                GlideUtil.getInstance().setRoundedImgUrl(getContext(), item.getImage(), helper.<ImageView>getView(R.id.iv_show), 7);
            }else{
                helper.setVisible(R.id.iv_show,false);
            }
        }
        // The highlight goes on lay_common whatever the row's type, and rows not at currentIndex
        // are reset to the transparent shape.
        if (currentIndex==helper.getLayoutPosition()){
            helper.setBackgroundResource(R.id.lay_common,R.drawable.shape_radius_7_blue);
        }else{
            helper.setBackgroundResource(R.id.lay_common,R.drawable.shape_transtant);

        }
    }
}
