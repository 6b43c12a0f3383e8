package com.elledex.saas.entity;

import java.util.Map;

/**
 * The answer of tail-advertising/tail-detail: the launch advert's image and where a tap on it
 * leads (a web link, or an RN page with its parameters).
 */
public class AdvertEntity extends BaseEntity {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String cover_link;
        private String link;
        private Map<String, String> param;

        public String getCover_link() {
            return cover_link;
        }

        public String getLink() {
            return link;
        }

        public Map<String, String> getParam() {
            return param;
        }
    }
}
