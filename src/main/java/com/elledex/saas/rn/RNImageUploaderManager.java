/*
 * Works in two stages. It first requests temporary storage credentials from the
 * "common/get-sts-token-online-new" endpoint using the caller's token, and then builds an
 * OssManager from the returned credentials and endpoint. Photos are uploaded strictly in sequence,
 * with each success callback starting the next upload. The parsed list is changed in place, so
 * each item's image field goes from a local path to its uploaded URL before the whole list is
 * emitted.
 */
package com.elledex.saas.rn;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elledex.saas.MyApp;
import com.elledex.saas.entity.StsTokenEntity;
import com.elledex.saas.event.PhotoItem;
import com.elledex.saas.http.ApiHelper;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.oss.OssManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads local images to OSS one at a time and reports their URLs to JS through
 * EventEmitter.uploadPicResult; the promise resolves true then, or rejects when the token request
 * or an upload fails.
 */
public class RNImageUploaderManager extends ReactContextBaseJavaModule {
    public RNImageUploaderManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void uploadImages(String files,String token,Promise promise){
        if(!TextUtils.isEmpty(files)){
            // files must be a JSON array of PhotoItem objects whose image fields hold the local
            // paths to upload.
            List<PhotoItem> data = GsonUtils.jsonToList(files,new TypeToken<List<PhotoItem>>(){});
            Map<String, String> map = new HashMap<>();
            // The token arrives without a prefix and is sent as "Bearer " plus the token, e.g. abc
            // becomes "Bearer abc".
            map.put("Authorization", "Bearer " + token);
            ApiHelper
                    .getHeader("common/get-sts-token-online-new",map)
                    .compose(RxSchedulerUtils.Obs_io_main())
                    .subscribe(new Consumer<JsonObject>() {
                                   @Override
                                   public void accept(JsonObject entity) throws Throwable {
                                       StsTokenEntity tokenEntity = GsonUtils.jsonToObj(entity, StsTokenEntity.class);
                                       // The bucket name is the fixed first argument, and the key
                                       // pair, endpoint and security token all come from the
                                       // nested data and credentials objects.
                                       if (tokenEntity != null) {
                                           OssManager ossManager = new OssManager.Builder(MyApp.getInstance())
                                                   .build("ajl-lxa",
                                                           tokenEntity.getData().getCredentials().getAccessKeyId(),
                                                           tokenEntity.getData().getCredentials().getAccessKeySecret(),
                                                           tokenEntity.getData().getAliyun_oss_endpoint(),
                                                           tokenEntity.getData().getCredentials().getSecurityToken());
                                           // The index lives in a one-element array because the
                                           // anonymous listener can only capture effectively final
                                           // locals, yet it must advance the position after each
                                           // upload.
                                           final int totalSize=data.size();
                                           final int[] currentIndex={0};
                                           ossManager.setPushStateListener(new OssManager.OnPushStateListener() {
                                               @Override
                                               public void onSuccess(PutObjectRequest request, PutObjectResult result, String fileUrl) {
                                                   // Only one upload is in flight at a time, so the
                                                   // current index still names the item just pushed,
                                                   // and its local path is replaced by the returned
                                                   // URL.
                                                   data.get(currentIndex[0]).setImage(fileUrl);
                                                   currentIndex[0]++;
                                                   // Example with three photos: after the third success
                                                   // the index reaches 3, which equals totalSize, so
                                                   // the list is emitted and the promise resolves.
                                                   // After the first or second success, item 1 or 2 is
                                                   // pushed instead.
                                                   if(currentIndex[0]==totalSize){
                                                       EventEmitter.uploadPicResult(data);
                                                       promise.resolve(true);
                                                   }else{
                                                       ossManager.setLocalFilePath(data.get(currentIndex[0]).getImage());
                                                       ossManager.push();
                                                   }
                                               }

                                               @Override
                                               public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                                   // No further push is started, so the chain stops
                                                   // here. The promise is rejected with the client
                                                   // exception if present, otherwise with the service
                                                   // exception, and items already uploaded are not
                                                   // emitted.
                                                   promise.reject(clientException != null ? clientException : serviceException);
                                               }
                                           });
                                           // Starts the chain with item 0, so the list must hold
                                           // at least one item.
                                           ossManager.setLocalFilePath(data.get(currentIndex[0]).getImage());
                                           ossManager.push();
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Throwable {
                                    // Errors from the token request land here, and so does any
                                    // exception thrown inside the success consumer, since RxJava
                                    // routes it to the error consumer.
                                    promise.reject(throwable);
                                }
                            });
        }
    }

    @Override
    public String getName() {
        return "RNImageUploaderManager";
    }
}
