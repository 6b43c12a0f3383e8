/*
 * Binds each identification result into an item_ident_result row: the title, either a formatted
 * price or a zero-price block, material, colour and size labels taken from their subtables, a
 * comma-joined list of other sizes, and a rounded cover image.
 */
package com.elledex.saas.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elledex.saas.R;
import com.elledex.saas.entity.IdentifyResultEntity;
import com.elledex.saas.utils.GlideUtil;
import com.elledex.saas.utils.PriceUtils;

import java.util.List;

public class IdentifyResultAdapter extends BaseQuickAdapter<IdentifyResultEntity.IdentifyResultItem, BaseViewHolder> {

    public IdentifyResultAdapter(List<IdentifyResultEntity.IdentifyResultItem> data) {
        super(R.layout.item_ident_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdentifyResultEntity.IdentifyResultItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Only the exact string "0" shows the zero-price layout. Anything else, including "0.00"
        // or null, is passed to PriceUtils.formatPrice.
        if ("0".equals(item.getOfficial_price())) {
            // Each branch sets both price blocks because rows are recycled and may still show the
            // other state.
            helper.setGone(R.id.ll_price, true);
            helper.setVisible(R.id.ll_price_zero, true);
        } else {
            helper.setVisible(R.id.ll_price, true);
            helper.setGone(R.id.ll_price_zero, true);
            helper.setText(R.id.tv_price, PriceUtils.formatPrice(item.getOfficial_price()));
        }

        // These subtable getters are dereferenced without checks, so each item needs all three
        // subtables present.
        helper.setText(R.id.tv_mater, "材质:" + item.getOfficial_material_subtable().getName());
        helper.setText(R.id.tv_color, "颜色:" + item.getOfficial_color_subtable().getName());
        helper.setText(R.id.tv_size, "尺寸:" + item.getOfficial_size_subtable().getName());

        if (item.getOther_size() != null && item.getOther_size().size() > 0) {
            // Joins size names with commas, so S and M give "S,M". The comma is skipped while
            // sizeStr is still empty, so when the first name is empty, "" followed by M gives "M".
            String sizeStr = "";
            for (int i = 0; i < item.getOther_size().size(); i++) {
                if (TextUtils.isEmpty(sizeStr)) {
                    sizeStr = sizeStr + item.getOther_size().get(i).getSize_name();
                } else {
                    sizeStr = sizeStr + "," + item.getOther_size().get(i).getSize_name();
                }
            }
            helper.setText(R.id.tv_other_size, "其它尺寸:" + sizeStr);
            helper.setVisible(R.id.tv_other_size, true);
        } else {
            // Hidden explicitly so a recycled row does not keep an earlier item's sizes.
            helper.setVisible(R.id.tv_other_size, false);
        }
        // Uses the media's positive image and falls back to home_image when media is null or its
        // image is empty; both use a corner radius of 6.
        if (item.getMedia() != null && !TextUtils.isEmpty(item.getMedia().getOfficial_positive_images())) {
            GlideUtil.getInstance().setRoundedImgUrl(getContext(), item.getMedia().getOfficial_positive_images(), helper.<ImageView>getView(R.id.iv_cover), 6);
        } else {
            GlideUtil.getInstance().setRoundedImgUrl(getContext(), item.getHome_image(), helper.<ImageView>getView(R.id.iv_cover), 6);
        }
    }
}
