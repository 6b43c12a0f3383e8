package com.elledex.saas.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the device: writing, deleting, private paths.
 */
public class FileUtils {

    /**
     * Empties a directory; the directory itself stays.
     */
    public static void delAllFile(String dirPath) {
        delAllFile(dirPath, null);
    }

    /**
     * Empties a directory except the entry named keepName.
     */
    public static void delAllFile(String dirPath, String keepName) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().equals(keepName)) {
                delete(file);
            }
        }
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the stream to path (parent directories made as needed) and closes it.
     */
    public static File writeFile(String path, InputStream in) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
        }
        return file;
    }

    /**
     * True for a path inside the app's own storage (internal, or its external app directory),
     * which needs no storage permission.
     */
    public static boolean isPrivatePath(Context context, String path) {
        String target = new File(path).getAbsolutePath();
        File external = context.getExternalFilesDir(null);
        return isInside(target, new File(context.getApplicationInfo().dataDir))
                || (external != null && isInside(target, external.getParentFile()));
    }

    public static Uri getUriByFile(File file) {
        return Uri.fromFile(file);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static boolean isInside(String path, File dir) {
        String root = dir.getAbsolutePath();
        return path.equals(root) || path.startsWith(root + File.separator);
    }
}
