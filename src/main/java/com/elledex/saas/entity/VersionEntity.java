package com.elledex.saas.entity;

/**
 * The answer of versions/new-versions: either a new app (is_renew) or the RN bundle zip to
 * download, with its md5 and version.
 */
public class VersionEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean is_renew;
        private String download_url;
        private String md5;
        private String version_string;

        public boolean isIs_renew() {
            return is_renew;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getMd5() {
            return md5;
        }

        public String getVersion_string() {
            return version_string;
        }
    }
}
