package com.elledex.saas.utils.update.entity;

/**
 * A new app version: its name, where its apk is and the apk's md5.
 */
public class UpdateEntity {
    private String versionName;
    private String downloadUrl;
    private String md5;
    private boolean showNotification;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    /**
     * true: the download's progress also shows in a notification.
     */
    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }
}
