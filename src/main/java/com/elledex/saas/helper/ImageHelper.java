/*
 * Uploads local images to object storage through a lazily built OssManager, either one file or a
 * whole list of PhotoItem. On first use getToken fetches temporary credentials with the bearer
 * token, and the client built from them is reused until destroy clears it. uploadPath pushes one
 * file and reports the resulting path, or null on any failure, to its callback. needUpload chains
 * these calls, so a list is walked in order and one upload finishes before the next starts.
 * Progress text goes to uploadingCallBack and the finished list goes to mixCallBack.
 */
package com.elledex.saas.helper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.elledex.saas.MyApp;
import com.elledex.saas.entity.StsTokenEntity;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.http.ApiHelper;
import com.elledex.saas.http.ErrorConsumer;
import com.elledex.saas.inter.DataCallBack;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.oss.OssManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片上传辅助类
 */
public class ImageHelper {
    /**
     * Bearer token used when fetching storage credentials, set once in the constructor.
     */
    String token;
    /**
     * Shared upload client. It is null until credentials arrive and again after destroy, and while
     * it is null uploads answer null.
     */
    OssManager ossManager;
    /**
     * Cursor into the list that uploadList is walking. It is shared across the instance, so only
     * one list can be in progress per instance.
     */
    public int currentIndex = 0;
    /**
     * Receives the list once every item has been handled.
     */
    DataCallBack<List<PhotoItem>> mixCallBack;

    public void setMixCallBack(DataCallBack<List<PhotoItem>> mixCallBack) {
        this.mixCallBack = mixCallBack;
    }

    public ImageHelper(String token) {
        this.token = token;
    }

    public void setUploadingCallBack(DataCallBack<String> uploadingCallBack) {
        this.uploadingCallBack = uploadingCallBack;
    }

    /**
     * Receives a progress message before each item, whether that item is uploaded or skipped.
     */
    DataCallBack<String> uploadingCallBack;

    /**
     * 上传单张图片
     */
    public void uploadSingleImage(String path, DataCallBack callBack){
        // Only the first call, or the first call after destroy, requests credentials; later calls
        // reuse the existing client.
        if (ossManager == null) {
            getToken(token, new Consumer<JsonObject>() {
                @Override
                public void accept(JsonObject jsonObject) throws Throwable {
                    StsTokenEntity stsTokenEntity = GsonUtils.jsonToObj(jsonObject, StsTokenEntity.class);
                    // An exception thrown here is routed by RxJava to the failure path, which
                    // answers the callback with null.
                    ossManager = new OssManager.Builder(MyApp.getInstance()).build(
                            "ajl-lxa",
                            stsTokenEntity.getData().getCredentials().getAccessKeyId(),
                            stsTokenEntity.getData().getCredentials().getAccessKeySecret(),
                            stsTokenEntity.getData().getAliyun_oss_endpoint(),
                            stsTokenEntity.getData().getCredentials().getSecurityToken());
                    uploadPath(path, callBack);
                }
            }, () -> uploadPath(path, callBack));
        } else {
            uploadPath(path, callBack);
        }
    }

    /**
     * 获取token
     */
    private void getToken(String token, Consumer<JsonObject> consumer, Runnable failed) {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", "Bearer " + token);
        // The result is delivered on the main thread. If the request fails, ErrorConsumer logs it
        // and failed runs instead of the caller's consumer.
        ApiHelper.getHeader("common/get-sts-token-online-new", map)
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(consumer, throwable -> {
                    new ErrorConsumer().accept(throwable);
                    failed.run();
                });
    }

    /**
     * 上传图片
     */
    private void uploadPath(String path, DataCallBack<String> callBack) {
        // Without a client (no credentials) the upload fails at once, answered as null.
        if (ossManager == null) {
            if (callBack != null)
                callBack.onResult(null);
            return;
        }
        // Each call replaces the listener on the shared client. A success, or a failure as null,
        // is reported to the callback of the most recent call.
        ossManager.setPushStateListener(new OssManager.OnPushStateListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String filePath) {
                if (callBack != null)
                    callBack.onResult(filePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (callBack != null)
                    callBack.onResult(null);
            }
        });
        ossManager.setLocalFilePath(path);
        ossManager.push();
    }

    /**
     * 上传集合图片
     */
    public void uploadMixImage(List<PhotoItem> data) {
        // Uses the same lazy credentials step as uploadSingleImage. If that step fails, uploadList
        // still runs, and each item that needs upload ends up with a null image.
        if (ossManager == null) {
            getToken(token, new Consumer<JsonObject>() {
                @Override
                public void accept(JsonObject jsonObject) throws Throwable {
                    StsTokenEntity stsTokenEntity = GsonUtils.jsonToObj(jsonObject, StsTokenEntity.class);
                    ossManager = new OssManager.Builder(MyApp.getInstance()).build(
                            "ajl-lxa",
                            stsTokenEntity.getData().getCredentials().getAccessKeyId(),
                            stsTokenEntity.getData().getCredentials().getAccessKeySecret(),
                            stsTokenEntity.getData().getAliyun_oss_endpoint(),
                            stsTokenEntity.getData().getCredentials().getSecurityToken());
                    uploadList(data);
                }
            }, () -> uploadList(data));
        } else {
            uploadList(data);
        }
    }

    /**
     * 循环上传
     */
    public void uploadList(List<PhotoItem> data) {
        // Resets the cursor, so every list starts from its first item even after an earlier list.
        currentIndex = 0;
        needUpload(data);
    }

    private void needUpload(List<PhotoItem> data) {
        // Items are uploaded one at a time. The index moves on when an item's upload ends.
        if (currentIndex < data.size()) {
            // Progress numbers are 1-based: at currentIndex 0 the message says 第1张.
            if (uploadingCallBack != null)
                uploadingCallBack.onResult("正在上传第" + (currentIndex + 1) + "张...");
            // Items whose isNeedUpload is false keep their image unchanged and are skipped at
            // once.
            if (data.get(currentIndex).isNeedUpload())
                try {
                    uploadPath(data.get(currentIndex).getImage(), new DataCallBack<String>() {
                        @Override
                        public void onResult(String string) {
                            // Replaces the local path in place with the path reported (null if the
                            // upload failed), so mixCallBack receives this same list.
                            data.get(currentIndex).setImage(string);
                            // The cursor advances only inside the upload callback, which keeps
                            // uploads strictly one after another. For three items where only the
                            // middle one needs no upload: item 0 uploads, its callback moves on to
                            // 1, which is skipped, then item 2 uploads and mixCallBack receives
                            // the list.
                            currentIndex++;
                            needUpload(data);
                        }
                    });
                } catch (Exception e) {
                    // An exception while starting an upload is only printed. The callback never
                    // fires, so the walk stops there and mixCallBack is not called.
                    e.printStackTrace();
                }
            else {
                currentIndex++;
                needUpload(data);
            }
        } else {
            if (mixCallBack != null) {
                // This is the list that was passed in, modified in place, so each uploaded item
                // now holds the reported path or null.
                mixCallBack.onResult(data);
            }
        }

    }

    /**
     * 解除内存绑定
     */
    public void destroy() {
        // uploadingCallBack is kept. Because the client is now null, the next upload fetches fresh
        // credentials.
        ossManager = null;
        mixCallBack = null;
    }
}
