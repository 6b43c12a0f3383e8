package com.elledex.saas.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One slot of the photo screens, as JS sends it: a point to photograph (name, schematic icon,
 * sample) and the photo taken for it. An "add" item (made with true) is the slot for extra
 * photos, and each extra photo ("其它") is one too.
 */
public class PhotoItem implements MultiItemEntity {
    private String name;
    private String image;
    private String schematic_icon;
    private String appraisal_sample;
    private boolean add;

    public PhotoItem(boolean add) {
        this.add = add;
    }

    /**
     * 1 empty slot, 2 slot with its photo, 3 add item.
     */
    @Override
    public int getItemType() {
        if (add) return 3;
        return image == null || image.isEmpty() ? 1 : 2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSchematic_icon() {
        return schematic_icon;
    }

    public String getAppraisal_sample() {
        return appraisal_sample;
    }

    /**
     * A photo still on the device; an uploaded one is already a web address.
     */
    public boolean isNeedUpload() {
        return image != null && !image.isEmpty() && !image.startsWith("http");
    }
}
