package com.elledex.saas.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip files.
 */
public class ZipUtils {

    /**
     * Unpacks the zip into outPath, replacing files of the same name. An entry that would land
     * outside outPath (e.g. "../x") throws.
     */
    public static void unZipFolder(String zipPath, String outPath) throws IOException {
        File outDir = new File(outPath);
        outDir.mkdirs();
        String root = outDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside " + outPath + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        FileUtils.copy(zip, out);
                    }
                }
            }
        }
    }
}
