/*
 * Read-only holders for the identify answer, nested as it arrives. The outer data wraps a list of
 * items, and each item points to three one-field subtables, a list of other sizes and one media
 * object. There are no setters, so values come only from filling the fields by their names. The
 * field and getter names keep the answer's snake_case keys as they stand.
 */
package com.elledex.saas.entity;

import java.util.List;

/**
 * The answer of m-ai/identify: the styles that match a photo, in data.data.
 */
public class IdentifyResultEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The list sits one level below the outer data, so callers read getData().getData();
         * either level is null when the answer lacks it.
         */
        private List<IdentifyResultItem> data;

        public List<IdentifyResultItem> getData() {
            return data;
        }
    }

    /**
     * One matching style: its title, official price ("0" when it has none), material, colour,
     * size, other sizes and images.
     */
    public static class IdentifyResultItem {
        private String title;
        /**
         * Text, not a number; a missing price is told by comparing with the string "0", not by
         * null.
         */
        private String official_price;
        private String home_image;
        private Subtable official_material_subtable;
        private Subtable official_color_subtable;
        private Subtable official_size_subtable;
        /**
         * A list of one-field holders, each read through getSize_name.
         */
        private List<OtherSize> other_size;
        private Media media;

        public String getTitle() {
            return title;
        }

        public String getOfficial_price() {
            return official_price;
        }

        public String getHome_image() {
            return home_image;
        }

        public Subtable getOfficial_material_subtable() {
            return official_material_subtable;
        }

        public Subtable getOfficial_color_subtable() {
            return official_color_subtable;
        }

        public Subtable getOfficial_size_subtable() {
            return official_size_subtable;
        }

        public List<OtherSize> getOther_size() {
            return other_size;
        }

        public Media getMedia() {
            return media;
        }
    }

    /**
     * Material, colour and size share this one holder, so each is read through getName.
     */
    public static class Subtable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class OtherSize {
        private String size_name;

        public String getSize_name() {
            return size_name;
        }
    }

    public static class Media {
        private String official_positive_images;

        public String getOfficial_positive_images() {
            return official_positive_images;
        }
    }
}
