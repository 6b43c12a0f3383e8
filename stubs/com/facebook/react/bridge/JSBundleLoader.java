// Stand-in for React Native's JSBundleLoader (the engine is not runnable on the JVM).
package com.facebook.react.bridge;

import android.content.Context;

import java.io.File;

/**
 * Where the JS bundle comes from: a file on the device or an asset of the apk. No JS engine runs
 * here, so loadScript() (in React Native handed the engine's loader) only checks that a bundle
 * file is there and returns the source it would run.
 */
public abstract class JSBundleLoader {

    public static JSBundleLoader createAssetLoader(Context context, String assetUrl, boolean loadSynchronously) {
        return new JSBundleLoader() {
            @Override
            public String loadScript() {
                return assetUrl;
            }
        };
    }

    public static JSBundleLoader createFileLoader(String fileName) {
        return new JSBundleLoader() {
            @Override
            public String loadScript() {
                if (!new File(fileName).isFile()) {
                    throw new RuntimeException("Could not open bundle file " + fileName);
                }
                return fileName;
            }
        };
    }

    public abstract String loadScript();
}
