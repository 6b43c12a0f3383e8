/*
 * Uploads one local file to an Alibaba Cloud OSS bucket with temporary STS credentials and reports
 * progress, then success with a public object URL or failure, to optional listeners. A Builder
 * supplies the context and file path, and build takes the bucket, keys, endpoint and token. Either
 * push overload creates an OSS client and hands it to onPush, which starts the asynchronous put
 * and keeps the task so cancelPush can stop it. The object key is empty after build and is derived
 * from the file only by setLocalFilePath, so that call must come before push to get a derived key.
 */
package com.elledex.saas.utils.oss;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elledex.saas.utils.LogUtil;

import java.io.File;
import java.util.Date;

public class OssManager {

    /**
     * Read each time the SDK reports, so a listener set or replaced after push still receives
     * later events.
     */
    private OnPushProgressListener onPushProgressListener;
    private OnPushStateListener onPushStateListener;

    private Context mContext;
    private String mEndPoint;
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mBucketName;
    private String mLocalFilePath;
    private String mObjectKey;
    /**
     * Holds the last started upload; each push replaces it, so cancelPush only reaches the most
     * recent one.
     */
    private OSSAsyncTask mOSSAsyncTask;
    private String securityToken;


    private OssManager(Context context, String bucketName, String accessKeyId, String accessKeySecret, String endPoint, String objectKey, String localFilePath, String securityToken) {
        this.mContext = context;
        this.mBucketName = bucketName;
        this.mAccessKeyId = accessKeyId;
        this.mAccessKeySecret = accessKeySecret;
        this.mEndPoint = endPoint;
        this.mObjectKey = objectKey;
        this.mLocalFilePath = localFilePath;
        this.securityToken = securityToken;
    }

    public void setPushProgressListener(OnPushProgressListener onPushProgressListener) {
        this.onPushProgressListener = onPushProgressListener;
    }

    public void setPushStateListener(OnPushStateListener onPushStateListener) {
        this.onPushStateListener = onPushStateListener;
    }


    /**
     * Uses the credentials given at build time, with 15-second connection and socket timeouts, at
     * most 5 concurrent requests and 2 retries; a new client is created on every call.
     */
    public void push() {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                mAccessKeyId,
                mAccessKeySecret,
                securityToken
        );
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 网络请求的重试次数2次
        OSS oss = new OSSClient(this.mContext.getApplicationContext(), this.mEndPoint, credentialProvider, conf);
        onPush(oss);
    }

    /**
     * Uses the credentials passed here instead of the stored ones, with the SDK's default
     * configuration; if any of the three is null it returns without uploading or notifying a
     * listener.
     */
    public void push(String accessKeyId, String accessKeySecret, String securityToken) {
        if (accessKeyId == null || accessKeySecret == null || securityToken == null) {
            return;
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId,
                accessKeySecret,
                securityToken
        );
        OSS oss = new OSSClient(this.mContext.getApplicationContext(), this.mEndPoint, credentialProvider);
        onPush(oss);
    }

    private void onPush(OSS oss) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(this.mBucketName, this.mObjectKey, this.mLocalFilePath);

        put.setProgressCallback((request, currentSize, totalSize) -> {
            OnPushProgressListener listener = this.onPushProgressListener;
            if (listener != null) {
                listener.onProgress(request, currentSize, totalSize);
            }
        });

        // asyncPutObject returns at once; the outcome arrives later through this callback.
        this.mOSSAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                // The URL is built from the current key field, not from the request, so a
                // setLocalFilePath call during the upload changes the URL reported.
                String url = oss.presignPublicObjectURL(OssManager.this.mBucketName, OssManager.this.mObjectKey);
                if (OssManager.this.onPushStateListener != null) {
                    OssManager.this.onPushStateListener.onSuccess(request, result, url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Request exception
                if (clientException != null) {
                    // Client exception
                    LogUtil.e(clientException.getMessage());
                }
                if (serviceException != null) {
                    // Service exception
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (OssManager.this.onPushStateListener != null) {
                    OssManager.this.onPushStateListener.onFailure(request, clientException, serviceException);
                }
            }
        });
    }

    /**
     * Does nothing before the first push or when the last task has already finished or been
     * cancelled.
     */
    public void cancelPush() {
        if (this.mOSSAsyncTask != null && !this.mOSSAsyncTask.isCanceled() && !this.mOSSAsyncTask.isCompleted()) {
            this.mOSSAsyncTask.cancel();
        }
    }

    /**
     * Hashes the whole file on the calling thread to form the key, then stores both path and key.
     */
    public void setLocalFilePath(String localFilePath) {
        this.mLocalFilePath = localFilePath;
        this.mObjectKey = getObjectImageKey(localFilePath);
    }

    /**
     * Produces image/<yyyyMM>/<md5 hex>.jpg, with the .jpg suffix added whatever the file type.
     */
    private static String getObjectImageKey(String localFilePath) {
        String md5String = HashUtil.getMD5String(new File(localFilePath));
        return String.format("image/%s/%s.jpg", getDateString(), md5String);
    }

    /**
     * Based on the device clock, so the same file uploaded in different months gets different
     * keys.
     */
    private static String getDateString() {
        return DateFormat.format("yyyyMM", new Date()).toString();
    }

    public static class Builder {
        private String bucketName = "";
        private String accessKeyId = "";
        private String accessKeySecret = "";
        private String endPoint = "";

        private String localFilePath;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder localFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
            return this;
        }

        /**
         * Bucket, keys, endpoint and token come from this call, not from the builder's own fields,
         * and the object key starts as an empty string.
         */
        public OssManager build(String bucketName, String accessKeyId, String accessKeySecret, String endPoint, String securityToken) {
            return new OssManager(this.context, bucketName, accessKeyId, accessKeySecret, endPoint, "", this.localFilePath, securityToken);
        }
    }

    public interface OnPushProgressListener {
        void onProgress(PutObjectRequest request, long currentSize, long totalSize);
    }

    public interface OnPushStateListener {
        void onSuccess(PutObjectRequest request, PutObjectResult result, String serverUrl);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

}
