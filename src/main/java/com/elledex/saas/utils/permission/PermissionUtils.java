package com.elledex.saas.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.elledex.saas.MyApp;
import com.elledex.saas.utils.ActivityManagers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for the permissions of some permission groups, through the current activity:
 * PermissionUtils.request(groups...).callback(cb).start().
 */
public class PermissionUtils {
    private static int requestCount;
    private final List<String> permissions = new ArrayList<>();
    private PermissionCallback callback;
    private ActivityResultLauncher<String[]> launcher;

    private PermissionUtils(String... permissionGroups) {
        for (String group : permissionGroups) {
            if (Manifest.permission_group.CAMERA.equals(group)) {
                permissions.add(Manifest.permission.CAMERA);
            } else if (Manifest.permission_group.MICROPHONE.equals(group)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    public static PermissionUtils request(String... permissionGroups) {
        return new PermissionUtils(permissionGroups);
    }

    public PermissionUtils callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * onGranted at once when all are granted; otherwise asks the user and reports when they answer.
     * Denied when there is no activity to ask through.
     */
    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(MyApp.getInstance(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        AppCompatActivity activity = ActivityManagers.getInstance().currentActivity();
        if (activity == null) {
            callback.onDenied();
            return;
        }
        launcher = activity.getActivityResultRegistry().register(
                "PermissionUtils" + (++requestCount),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher.unregister();
                    if (result.size() == missing.size() && !result.containsValue(false)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });
        launcher.launch(missing.toArray(new String[0]));
    }

    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }
}
