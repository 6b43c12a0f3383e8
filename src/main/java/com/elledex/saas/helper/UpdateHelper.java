/*
 * Checks the server for a newer app version and keeps a downloadable bundle archive in step with
 * it, driving the dialogs and permission prompts around that work. update() sends the package
 * name, platform and current version name. When the reply flags one, it hands a full app upgrade
 * to XUpdate; otherwise it compares the reply's archive hash with the one remembered in SpUtils to
 * decide whether the bundle must be fetched. The fetch goes through startUpdateBundle(), which may
 * ask for storage permission, and downBundle(), which verifies, unpacks and records the archive
 * before LoadBundleHelper loads it. The isLoad flag keeps checks from overlapping, and isFirst
 * decides whether the user is prompted before or after the download.
 */
package com.elledex.saas.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.elledex.saas.MyApp;
import com.elledex.saas.R;
import com.elledex.saas.base.FileConstant;
import com.elledex.saas.entity.VersionEntity;
import com.elledex.saas.http.ApiHelper;
import com.elledex.saas.inter.OnViewClick;
import com.elledex.saas.ui.dialog.ConfirmDialog;
import com.elledex.saas.ui.dialog.ConfirmForceDialog;
import com.elledex.saas.ui.dialog.LoadDialog;
import com.elledex.saas.utils.FileUtils;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.Md5Utils;
import com.elledex.saas.utils.PackageUtil;
import com.elledex.saas.utils.PathUtils;
import com.elledex.saas.utils.RxLifecycleUtils;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.SpUtils;
import com.elledex.saas.utils.ZipUtils;
import com.elledex.saas.utils.PerSettingUtils;
import com.elledex.saas.utils.update.XUpdate;
import com.elledex.saas.utils.update.entity.UpdateEntity;
import com.elledex.saas.utils.update.proxy.impl.DefaultUpdateParser;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

public class UpdateHelper {
    /**
     * Used as the context for every dialog and as the lifecycle owner passed to
     * RxLifecycleUtils.bindLifecycle for both network requests.
     */
    private AppCompatActivity activity;
    /**
     * True while a check or download is in flight; update() returns early while it is set, and the
     * callbacks below clear it when a path ends, for example after a failed download.
     */
    boolean isLoad = false;
    long systemMillis = 0;
    /**
     * Starts true and is cleared after the first reply with valid data or once a download begins;
     * while true, a needed bundle update is announced before downloading, and an invalid reply
     * clears the caches.
     */
    boolean isFirst = true;
    /**
     * Copied from the latest reply in update() and read later by downBundle(): the expected
     * archive hash, its download address and the version string saved on success.
     */
    private String fileZipMd5, downUrl, busVersion;
    ConfirmForceDialog updateDialog, updateDialog2;
    ConfirmDialog perDialog;
    LoadDialog loadDialog;
    /**
     * Created lazily on first need and then reused for both the existing bundle and the downloaded
     * one.
     */
    private LoadBundleHelper loadBundleHelper;

    public UpdateHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public long getSystemMills() {
        return systemMillis;
    }

    public void setSystemMills(long systemMillis) {
        this.systemMillis = systemMillis;
    }

    public void update() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_name", activity.getPackageName());
        paramsMap.put("platform", "1");
        paramsMap.put("version_string_app", PackageUtil.getVersionName(MyApp.getInstance()));
        // The request runs on an IO thread and its result is delivered on the main thread, where
        // the dialogs below are built.
        ApiHelper.get("versions/new-versions", paramsMap)
            .compose(RxSchedulerUtils.Obs_io_main())
            .to(RxLifecycleUtils.bindLifecycle(activity))
            .subscribe(jsonObject -> {
                if (jsonObject != null) {
                    VersionEntity versionEntity = GsonUtils.jsonToObj(jsonObject, VersionEntity.class);
                    if (versionEntity != null && versionEntity.getCode() == 0 && versionEntity.getData() != null) {
                        // A full app upgrade takes priority, and the bundle fields of the reply
                        // are not read on this path.
                        if (versionEntity.getData().isIs_renew()) {
                            isFirst = false;
                            try {
                                // Any exception from parsing or building the upgrade prompt is
                                // only printed, so no prompt appears.
                                UpdateEntity updateEntity = new DefaultUpdateParser().parseFromEntity(versionEntity);
                                updateEntity.setShowNotification(true);
                                XUpdate.newBuild(activity)
                                    .supportBackgroundUpdate(false)
                                    .promptThemeColor(activity.getResources().getColor(R.color.update_theme_color))
                                    .promptButtonTextColor(activity.getResources().getColor(R.color.color_white))
                                    .promptTopResId(R.mipmap.bg_update_top)
                                    .build()
                                    .update(updateEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            downUrl = versionEntity.getData().getDownload_url();
                            fileZipMd5 = versionEntity.getData().getMd5();
                            busVersion = versionEntity.getData().getVersion_string();
                            // update_md5 holds the archive hash saved by the last successful
                            // download, while md5 hashes the unpacked bundle file on disk.
                            String updateMd5 = SpUtils.getString("update_md5", "");
                            String md5 = Md5Utils.getFileMD5(new File(FileConstant.getBundleFile()));
                            // For example, a server hash b2 against a stored a1 requires an
                            // update. A stored b2 with a non-empty local bundle hash ends the
                            // check, but a stored b2 with an empty local hash downloads again. An
                            // empty server hash never triggers a download.
                            if (!TextUtils.isEmpty(fileZipMd5) && (!updateMd5.equals(fileZipMd5) || TextUtils.isEmpty(md5))) {//md5存在并且不相同，表示需要更新
                                // The first successful check asks the user before downloading;
                                // later checks download first and prompt afterwards via
                                // startUpdateBundle().
                                if (isFirst) {
                                    showUpdateDialog();
                                } else {
                                    startUpdateBundle();
                                }
                            } else {
                                // Nothing to do, so both flags are cleared and the next update()
                                // call queries again.
                                isFirst = false;
                                isLoad = false;
                            }
                        }
                    } else {
                        // Reached when the reply cannot be parsed, has a non-zero code or carries
                        // no data.
                        try {
                            if (isFirst) {
                                // Caches are cleared only on the first such reply; the update
                                // cache cleanup also receives the installed version name.
                                FileUtils.delAllFile(PathUtils.getUpdateCache(MyApp.getInstance()), PackageUtil.getVersionName(MyApp.getInstance()));
                                FileUtils.delAllFile(PathUtils.getPhotoCache(MyApp.getInstance()));
                            }
                            isFirst = false;
                            isLoad = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isFirst = false;
                            isLoad = false;
                        }
                    }
                }
            }, throwable -> isLoad = false);
    }

    /**
     * Used on the first check: any existing bundle is loaded right away, then a force-update
     * dialog offers to download and load the new one in a single step.
     */
    public void showUpdateDialog() {
        if (loadBundleHelper == null) {
            loadBundleHelper = new LoadBundleHelper(activity);
        }
        String md5 = Md5Utils.getFileMD5(new File(FileConstant.getBundleFile()));
        // The existing bundle is loaded only when its file yields a non-empty hash.
        if (!TextUtils.isEmpty(md5)) {
            loadBundleHelper.loadDefaultBundle();
        }
        // show() sits inside the null check, so a later call does not reopen a dialog that already
        // exists.
        if (updateDialog == null) {
            updateDialog = new ConfirmForceDialog(activity, "更新提示", "当前版本需要更新才能使用，请点击确认快速更新！");
            updateDialog.setOnConfirmClick(new OnViewClick() {
                @Override
                public void onClick() {
                    if (loadDialog == null) {
                        loadDialog = new LoadDialog(activity);
                    }
                    loadDialog.show();
                    // Passing false makes the download load the bundle as soon as it is verified,
                    // without a second prompt.
                    downBundle(false);
                }
            });
            updateDialog.show();
        }
    }

    /**
     * Decides whether storage permission is needed before downloading; below Android 6.0
     * permissions are granted at install time, so the download starts directly.
     */
    private void startUpdateBundle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            downBundle(true);
        } else {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Permission is requested only when the cache path lies outside the app's private
            // storage and write access is not yet held.
            if (!FileUtils.isPrivatePath(MyApp.getInstance(), PathUtils.getVersionCachePath(MyApp.getInstance())) && permission != PackageManager.PERMISSION_GRANTED) {
                //是公有目录
                new RxPermissions(activity).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                    new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Throwable {
                            // requestEach emits one result per requested permission, here a single
                            // one for write access.
                            if (permission.granted) {
                                downBundle(true);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                if (perDialog == null) {
                                    perDialog = new ConfirmDialog(activity);
                                }
                                // perDialog is shared by both refusal cases, so its message and
                                // click handler are replaced each time.
                                perDialog.setMessage("更新提示", "更新版本，需要本地读写权限，请同意权限提示！");
                                perDialog.setOnConfirmClick(new OnViewClick() {
                                    @Override
                                    public void onClick() {
                                        startUpdateBundle();
                                    }
                                });
                                perDialog.show();
                            } else {
                                if (perDialog == null) {
                                    perDialog = new ConfirmDialog(activity);
                                }
                                perDialog.setMessage("更新提示", "当前应用缺少读写权限，无法下载更新文件\n" +
                                        "现在去开启权限");
                                perDialog.setOnConfirmClick(new OnViewClick() {
                                    @Override
                                    public void onClick() {
                                        PerSettingUtils.getInstance(activity).jumpPermissionPage();
                                        if (updateDialog != null) {
                                            updateDialog.show();
                                        }
                                    }
                                });
                                perDialog.show();
                            }
                        }
                    });
            } else {
                downBundle(true);
            }
        }
    }

    /**
     * Downloads the archive at downUrl, checks its hash against fileZipMd5, unpacks it into the
     * version cache and records the result; the flag chooses whether loading waits for the user to
     * confirm.
     */
    private void downBundle(boolean showUpdateDialog) {
        // Cleared here so that any later check takes the download-first path.
        isFirst = false;
        ApiHelper.down(downUrl)
            .subscribeOn(Schedulers.io())
            .flatMap((Function<ResponseBody, ObservableSource<Boolean>>) responseBody -> {
                try {
                    // down_success stays false while the file is written and unpacked, and becomes
                    // true only after the other preferences are saved, so an interrupted run
                    // leaves it false.
                    SpUtils.putBoolean("down_success", false);
                    InputStream inputStream = responseBody.byteStream();
                    String path = FileConstant.getBundleZip();
                    File file = FileUtils.writeFile(path, inputStream);
                    LogUtil.d("md5=" + Md5Utils.getFileMD5(file));
                    // A mismatch becomes an error, so an unverified archive is neither unpacked
                    // nor recorded.
                    if (Md5Utils.getFileMD5(file).equals(fileZipMd5)) {
                        ZipUtils.unZipFolder(path, PathUtils.getVersionCachePath(MyApp.getInstance()));
                        // The hash is taken after unpacking, so it describes the bundle file that
                        // the next update() compares against.
                        String updateBundleMd5 = Md5Utils.getFileMD5(new File(FileConstant.getBundleFile()));
                        SpUtils.putString("update_md5", fileZipMd5);
                        SpUtils.putString("version_string", busVersion);
                        SpUtils.putString("update_bundle_md5", updateBundleMd5);
                        SpUtils.putBoolean("down_success", true);
                        // The archive is deleted only on success; a failed one remains at the same
                        // path.
                        FileUtils.delete(new File(path));
                        LogUtil.d("下载成功！");
                        return Observable.just(true);
                    } else {
                        return Observable.error(new Throwable("下载失败！"));
                    }
                } catch (Exception e) {
                    // Any failure while writing, hashing or unpacking becomes the same error,
                    // which the subscriber's error handler receives.
                    return Observable.error(new Throwable("下载失败！"));
                }
            })
            .compose(RxSchedulerUtils.Obs_io_main())
            .to(RxLifecycleUtils.bindLifecycle(activity))
            .subscribe(aBoolean -> {
                // Success always emits true, since every failure arrives as an error.
                if (aBoolean) {
                    // True on the download-first path: the user must confirm before the new bundle
                    // loads, and isLoad stays set until then.
                    if (showUpdateDialog) {
                        // The dialog created here loads the downloaded bundle, unlike the one from
                        // showUpdateDialog(), which starts a download; an existing dialog keeps
                        // whichever handler it was given.
                        if (updateDialog == null) {
                            updateDialog = new ConfirmForceDialog(activity, "更新提示", "当前版本需要更新才能使用，请点击确认快速更新！");
                            updateDialog.setOnConfirmClick(new OnViewClick() {
                                @Override
                                public void onClick() {
                                    if (loadBundleHelper == null) {
                                        loadBundleHelper = new LoadBundleHelper(activity);
                                    }
                                    if (loadDialog == null) {
                                        loadDialog = new LoadDialog(activity);
                                    }
                                    loadDialog.show();
                                    loadBundleHelper.loadBundle();
                                    isLoad = false;
                                }
                            });
                        }
                        updateDialog.show();
                    } else {
                        // Taken after the user already confirmed in showUpdateDialog(), so the
                        // bundle loads at once.
                        if (loadBundleHelper == null) {
                            loadBundleHelper = new LoadBundleHelper(activity);
                        }
                        if (loadDialog == null) {
                            loadDialog = new LoadDialog(activity);
                        }
                        loadDialog.show();
                        loadBundleHelper.loadBundle();
                        isLoad = false;
                    }
                }
            }, throwable -> {
                // The loading dialog is dismissed and isLoad cleared so a later update() can
                // retry; the stored hashes are untouched, so the same update is still detected.
                if (!TextUtils.isEmpty(throwable.getMessage())) {
                    LogUtil.e(throwable.getMessage());
                }
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                isLoad = false;
            });
    }

    /**
     * Closes the loading dialog if it is showing, without changing isLoad.
     */
    public void hideLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Dismisses the loading and update dialogs if they are showing; perDialog and the flags are
     * left as they are.
     */
    public void destroy() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }
}
