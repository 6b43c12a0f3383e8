package com.elledex.saas.utils;

import android.content.Context;

import com.elledex.saas.MyApp;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.UUID;

/**
 * The app's directories (each made when asked for) and picked-image paths.
 */
public class PathUtils {

    /**
     * Photos taken or made by the app (cache; emptied by RN's clearCache).
     */
    public static String getPhotoCache(Context context) {
        return dir(context.getCacheDir().getPath() + File.separator + "photo");
    }

    /**
     * A new .jpg path in the photo cache.
     */
    public static String getImageRandomName() {
        return getPhotoCache(MyApp.getInstance()) + File.separator + UUID.randomUUID() + ".jpg";
    }

    /**
     * Downloaded launch-screen images.
     */
    public static String getAdvertCache() {
        return dir(MyApp.getInstance().getFilesDir().getPath() + File.separator + "advert");
    }

    /**
     * Downloaded JS bundles, one directory per app version.
     */
    public static String getUpdateCache(Context context) {
        return dir(context.getFilesDir().getPath() + File.separator + "update");
    }

    /**
     * The bundle directory of the installed app version.
     */
    public static String getVersionCachePath(Context context) {
        return dir(getUpdateCache(context) + File.separator + PackageUtil.getVersionName(context));
    }

    /**
     * The picked image as a file path.
     */
    public static String getImagePath(LocalMedia media) {
        return media.getRealPath();
    }

    /**
     * The picked image as a uri string (file://...).
     */
    public static String getImageUri(LocalMedia media) {
        return UriUtils.toUri(getImagePath(media)).toString();
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
