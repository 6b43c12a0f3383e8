package com.elledex.saas.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elledex.saas.MyApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Between file paths and uris.
 */
public class UriUtils {

    /**
     * A url or uri string as it is; a plain path as a file:// uri.
     */
    public static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }

    /**
     * The file behind a file:// uri, a plain path or a content:// uri; a content uri that names
     * no file is copied into the photo cache. null when it cannot be read.
     */
    public static String getFileAbsolutePath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        ContentResolver resolver = MyApp.getInstance().getContentResolver();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // No data column from this provider: copy below.
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            return in == null ? null
                    : FileUtils.writeFile(PathUtils.getImageRandomName(), in).getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
