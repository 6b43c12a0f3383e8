package com.elledex.saas.crypto;

import com.elledex.saas.MyApp;
import com.elledex.saas.R;

/**
 * The keys the RN page encrypts and decrypts its data with. None is kept in the code: each is
 * read from a setting, the system property elledex.decrypt_key / elledex.encrypt_key, else the
 * string resource of that name (empty in the source tree, filled in by a release build).
 */
public class KeyProvider {

    public static String getDecryptKey() {
        return setting("elledex.decrypt_key", R.string.decrypt_key);
    }

    public static String getEncryptKey() {
        return setting("elledex.encrypt_key", R.string.encrypt_key);
    }

    private static String setting(String property, int defaultRes) {
        String value = System.getProperty(property);
        return value != null ? value : MyApp.getInstance().getString(defaultRes);
    }
}
