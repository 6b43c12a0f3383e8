package com.elledex.saas.base;

import com.elledex.saas.MyApp;
import com.elledex.saas.utils.PathUtils;

import java.io.File;

/**
 * Where the downloaded RN bundle lives: the zip is saved in the app's files dir and unpacked
 * into the version's folder (PathUtils.getVersionCachePath), which then holds the bundle file.
 */
public class FileConstant {

    public static String getBundleFile() {
        return PathUtils.getVersionCachePath(MyApp.getInstance()) + File.separator + "index.android.bundle";
    }

    public static String getBundleZip() {
        return MyApp.getInstance().getFilesDir() + File.separator + "bundle.zip";
    }
}
