/*
 * Keeps launch-screen advert images in a local cache directory, each file named after the last
 * segment of its image URL. getNameFromUrl and getPathFromUrl map a URL to its cache file, and
 * isExist and isNeedUpdate test that file. dealAdverts uses these checks to re-download a fixed
 * pair of images only when one is missing. getAdvert instead asks the server for the current
 * advert and saves its data and the downloaded image path in SpUtils under "launch_entity" and
 * "launch_image". Both download paths empty the whole cache directory first, so each one removes
 * files the other wrote.
 */
package com.elledex.saas.helper;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.elledex.saas.entity.AdvertEntity;
import com.elledex.saas.http.ApiHelper;
import com.elledex.saas.utils.FileUtils;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.PathUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.SpUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 广告页
 */
public class AdvertHelper {
    private AppCompatActivity activity;

    public AdvertHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 根据url获取名字
     */
    public String getNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 根据url获取路径
     */
    public String getPathFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String name = getNameFromUrl(url);
        // A URL ending in "/" has an empty name, and returning "" here keeps the cache directory
        // itself from being handed out as a file path.
        if (TextUtils.isEmpty(name)) return "";
        return PathUtils.getAdvertCache() + File.separator + name;
    }

    /**
     * 检查资源是否存在
     */
    public boolean isExist(String path) {
        // The argument is a URL, which is mapped to its cache file first. An empty URL maps to "",
        // whose File does not exist, so the answer is false. The isFile check keeps a directory of
        // the same name from counting.
        File pathFile = new File(getPathFromUrl(path));
        return pathFile.exists() && pathFile.isFile();
    }

    /**
     * 检查广告页是否需要更新
     */
    public boolean isNeedUpdate(List<String> paths) {
        // Null or empty input means there is nothing to fetch. Otherwise the answer is true as
        // soon as one URL has no cached file: with two URLs and only the first cached, it returns
        // true at the second.
        if (paths == null || paths.size() == 0) return false;
        for (int i = 0; i < paths.size(); i++) {
            if (isExist(paths.get(i))) continue;
            return true;
        }
        return false;
    }

    /**
     * 处理广告页图片 同时加载所有广告页图片
     */
    public void dealAdverts() {
        List<String> list = new ArrayList<>();
        list.add("https://assets.example/bus/launch_image.png");
        list.add("https://assets.example/bus/shop/bg_jimai.png");
        // Returns without touching the cache when both files are already present.
        if (!isNeedUpdate(list)) return;
        // The delete also removes any image that getAdvert stored, which leaves its saved
        // "launch_image" path pointing at no file.
        FileUtils.delAllFile(PathUtils.getAdvertCache());//需要更新，先删除原来的图片，然后下载新图片
        Observable[] observables = new Observable[list.size()];
        for (int i = 0; i < list.size(); i++) {
            observables[i] = downLoad(list.get(i));
        }
        // mergeArray subscribes to all downloads at once, so the images are fetched concurrently
        // and their paths arrive in completion order. Each emitted value is only logged.
        Observable.mergeArray(observables)//将所有图片下载到本地
                .compose(RxSchedulerUtils.Obs_io_main())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        LogUtil.e("huanxin", o.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    /**
     * 下载图片
     *
     * @param url 图片地址
     */
    public Observable downLoad(String url) {
        // An empty URL yields the Boolean false instead of a path, so subscribers receive Object
        // values of mixed types.
        if (TextUtils.isEmpty(url))
            return Observable.just(false);
        else
            return ApiHelper.down(url)
                    .flatMap((Function<ResponseBody, ObservableSource<String>>) responseBody -> {
                        try {
                            SpUtils.putBoolean("down_success", false);
                            InputStream is = responseBody.byteStream();
                            // Uses the same naming rule as getNameFromUrl, so the file written
                            // here is the one isExist later checks.
                            String name = url.substring(url.lastIndexOf("/") + 1);
                            FileUtils.writeFile(PathUtils.getAdvertCache() + File.separator + name, is);
                            LogUtil.e("huanxin", "下载成功！");
                            return Observable.just(PathUtils.getAdvertCache() + File.separator + name);
                        } catch (Exception e) {
                            // Any exception while reading or writing the body becomes this generic
                            // error, and the original cause is not passed on.
                            return Observable.error(new Throwable("下载失败！"));
                        }
                    })
                    .compose(RxSchedulerUtils.Obs_io_main());

    }

    /**
     * 获取开屏页
     */
    public void getAdvert() {
        // A one-slot array lets the lambdas below hand the cover URL to the later write step,
        // because a lambda cannot reassign a local variable.
        final String[] imageUrl = {""};
        String token = SpUtils.getString("token");
        // Without a saved login token nothing is requested, and the cache is left as it is.
        if (TextUtils.isEmpty(token)) return;
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", "Bearer " + token);
        // The cache and the saved path are cleared before the request, so a failed request or
        // download leaves "launch_image" empty rather than pointing at an old file.
        FileUtils.delAllFile(PathUtils.getAdvertCache());
        SpUtils.putString("launch_image", "");
        ApiHelper.getHeader("tail-advertising/tail-detail", map)
                .flatMap((Function<JsonObject, ObservableSource<AdvertEntity.DataDTO>>) jsonObject -> {
                    AdvertEntity advertEntity = GsonUtils.jsonToObj(jsonObject, AdvertEntity.class);
                    // A response that does not parse, or that has no data, ends the chain in the
                    // error handler below.
                    if (advertEntity == null || advertEntity.getData() == null)
                        return Observable.error(new Throwable("请求异常"));
                    // The data is saved before the image download starts, so "launch_entity" can
                    // be set even when the download later fails.
                    SpUtils.putString("launch_entity", GsonUtils.objToJson(advertEntity.getData()));
                    return Observable.just(advertEntity.getData());
                }).flatMap((Function<AdvertEntity.DataDTO, ObservableSource<ResponseBody>>) dataDTO -> {
                    imageUrl[0] = dataDTO.getCover_link();
                    LogUtil.e("额外数据");
                    LogUtil.e(GsonUtils.objToJson(dataDTO.getParam()));
                    return ApiHelper.down(dataDTO.getCover_link());
                })
                .flatMap((Function<ResponseBody, ObservableSource<String>>) responseBody -> {
                    try {
                        InputStream is = responseBody.byteStream();
                        // Named by the getNameFromUrl rule, using the cover URL recorded in the
                        // previous step.
                        String name = imageUrl[0].substring(imageUrl[0].lastIndexOf("/") + 1);
                        FileUtils.writeFile(PathUtils.getAdvertCache() + File.separator + name, is);
                        return Observable.just(PathUtils.getAdvertCache() + File.separator + name);
                    } catch (Exception e) {
                        return Observable.error(new Throwable("下载失败！"));
                    }
                })
                .compose(RxSchedulerUtils.<String>Obs_io_main())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Throwable {
                        // Only the path of a fully written file is saved, and only as the last
                        // step.
                        SpUtils.putString("launch_image", s);
                        LogUtil.e("下载成功！");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        LogUtil.e("启动页失败！" + throwable.getMessage());
                    }
                });
    }

}
