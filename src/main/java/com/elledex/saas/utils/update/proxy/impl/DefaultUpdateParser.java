package com.elledex.saas.utils.update.proxy.impl;

import com.elledex.saas.entity.VersionEntity;
import com.elledex.saas.utils.update.entity.UpdateEntity;

/**
 * Reads the app update out of the versions/new-versions answer.
 */
public class DefaultUpdateParser {

    public UpdateEntity parseFromEntity(VersionEntity versionEntity) {
        VersionEntity.Data data = versionEntity.getData();
        UpdateEntity updateEntity = new UpdateEntity();
        updateEntity.setVersionName(data.getVersion_string());
        updateEntity.setDownloadUrl(data.getDownload_url());
        updateEntity.setMd5(data.getMd5());
        return updateEntity;
    }
}
