/*
 * Computes MD5 digests of a string or of a file's contents and renders the 16 digest bytes as a
 * 32-character lowercase hex string. Both public methods return null when MD5 is unavailable, and
 * the file variant also returns null when reading fails.
 */
package com.elledex.saas.utils.oss;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two hex digits, high nibble first, so the output is twice the input
     * length. Example: byte 0xAB is the int -85; masking with 0xF0 gives 0xA0, shifting gives 10
     * ('a'), and masking with 0xF gives 11 ('b').
     */
    private static String convertToHexString(byte[] md5Bytes) {
        int len = md5Bytes.length;
        StringBuilder md5Hex = new StringBuilder(len * 2);
        int temp = 0;
        for (int i = 0; i < len; i++) {
            temp = md5Bytes[i];
            temp = temp & 0xF0;
            temp >>>= 4;
            md5Hex.append(HEX_DIGITS[temp]);
            temp = md5Bytes[i];
            temp = temp & 0xF;
            md5Hex.append(HEX_DIGITS[temp]);
        }
        return md5Hex.toString();
    }

    public static String getMD5String(String s) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // Encodes with the platform default charset; a null s throws here.
        md.update(s.getBytes());
        return convertToHexString(md.digest());
    }

    public static String getMD5String(File file) {
        InputStream fis = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        String result = null;
        byte[] buffer = new byte[1024];
        int readLen = 0;
        try {
            fis = new FileInputStream(file);
            // Reads 1 KB chunks until read returns -1, so an empty file yields the digest of zero
            // bytes.
            while ((readLen = fis.read(buffer)) > 0) {
                md.update(buffer, 0, readLen);
            }
            result = convertToHexString(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
