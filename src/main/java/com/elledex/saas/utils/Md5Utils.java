/*
 * Computes a file's MD5 checksum by streaming it in 8 KB blocks through MessageDigest.
 */
package com.elledex.saas.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 checksums.
 */
public class Md5Utils {

    /**
     * The file's MD5 as 32 lower-case hex digits; "" when the file is missing or unreadable.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            // BigInteger drops leading zero bytes, so %032x pads them back, for example a digest
            // starting 0x0a still yields 32 digits.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
