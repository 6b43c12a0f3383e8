package com.elledex.saas.helper;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.saas.base.FileConstant;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.Md5Utils;
import com.elledex.saas.utils.SpUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSBundleLoader;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Switches the RN page to another JS bundle without restarting the app: the instance manager is
 * given a loader for the new bundle and makes its context again (the page then reports 104).
 */
public class LoadBundleHelper {
    private final AppCompatActivity activity;

    public LoadBundleHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The downloaded bundle while it is the one UpdateHelper checked and kept, else null (the
     * apk's own bundle); MyApp starts RN with it.
     */
    public static String getDownloadedBundle() {
        String md5 = SpUtils.getString("update_bundle_md5");
        File file = new File(FileConstant.getBundleFile());
        return !TextUtils.isEmpty(md5) && md5.equals(Md5Utils.getFileMD5(file)) ? file.getPath() : null;
    }

    /**
     * Runs the downloaded bundle.
     */
    public void loadBundle() {
        load(JSBundleLoader.createFileLoader(FileConstant.getBundleFile()));
    }

    /**
     * Runs the bundle the apk ships in its assets.
     */
    public void loadDefaultBundle() {
        load(JSBundleLoader.createAssetLoader(activity, "assets://index.android.bundle", true));
    }

    private void load(JSBundleLoader loader) {
        ReactInstanceManager manager = ((ReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        try {
            Field field = ReactInstanceManager.class.getDeclaredField("mBundleLoader");
            field.setAccessible(true);
            field.set(manager, loader);
        } catch (ReflectiveOperationException e) {
            LogUtil.e("loadBundle: " + e);
            return;
        }
        activity.runOnUiThread(manager::recreateReactContextInBackground);
    }
}
