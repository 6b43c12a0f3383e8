/*
 * Stateless static helpers that test, mask, validate, convert, cut and group strings, plus one
 * that puts text on the system clipboard through the application instance. None of them depends on
 * another or on the order of calls.
 */
package com.elledex.saas.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.elledex.saas.MyApp;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 判断空
     */
    public  static boolean isNull(Object obj) {
        // Each check trims toString() and compares it with six literal texts, so " null ",
        // "undefined" and a two-character quoted empty string all count as empty, as does any
        // object whose toString returns one of these.
        return (obj == null || "\"\"".equals(obj.toString().trim()) || "\"null\"".equals(obj.toString().trim()) || "\"undefined\"".equals(obj.toString().trim()) || "".equals(obj.toString().trim()) || "null".equals(obj.toString().trim()) || "undefined".equals(obj.toString().trim()));
    }

    /**
     *  随机生成UUID
     */
    public static String getUUID(){
        // With the dashes removed the result is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     *  根据位置与长度截取字符串，其他位置用*隐藏
     * @param index  开头保留几位
     * @param length 尾部保留几位
     */
    public static String getHideNumString(String string, int index, int length) {
        // The middle length is whatever is left after keeping index leading and length trailing
        // characters; for "13812345678" with 3 and 4 it is 4, giving the pattern
        // (\w{3})(\w{4})(\w{4}).
        int middleLength = string.length()-index-length;
        String regex = String.format("(\\w{%d})(\\w{%d})(\\w{%d})", index, middleLength,length);//正则表达式
        // When the whole string matches, replacing it with group 2 leaves only the middle, "1234"
        // in the example.
        String middle = string.replaceAll(regex, "$2");
        String maskField = middle.replaceAll("\\w", "*");//用*隐藏号码中间位
        // Keeping groups 1 and 3 around the starred middle gives "138****5678"; if the pattern
        // finds no match the string comes back unchanged.
        return string.replaceAll(regex, String.format("$1%s$3", maskField));
    }

    /**
     * 验证手机号是否正确
     */
    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // matches() needs the whole input to fit, so only an 11-digit string starting with 1
        // passes.
        String num = "[1][0-9]{10}";
        Pattern pattern = Pattern.compile(num);// 判断手机号是否是11位
        Matcher matcher = pattern.matcher(phone);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }


    /**
     * 字节数组转十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            // Adding 256 puts every byte in 0x100 to 0x1FF, so toHexString always yields three
            // digits and dropping the first keeps a zero-padded pair; 0x0A becomes "10a", then
            // "0A".
            str = Integer.toHexString((bytes[i] & 0xFF) + 256)
                    .substring(1).toUpperCase();
            hex.append(str);
        }
        return hex.toString();
    }

    /**
     * 截取指定字符串首次出现之后的内容
     */
    public static String getIndexLast(String cont, String index) {
        // The marker must occur, or indexOf returns -1 and substring throws; "a=b=c" with "="
        // gives "b=c".
        String substring = cont.substring(0, cont.indexOf(index));
        return cont.substring(substring.length() + index.length(), cont.length());
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String result) {
        ClipboardManager cm = (ClipboardManager) MyApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", result);
        cm.setPrimaryClip(clipData);
    }


    /**
     * 银行卡格式化 4位隔开
     */
    public static String toBankNo(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                int length = str.length();
                StringBuffer sb = new StringBuffer();
                // Every full group of four is followed by a space, so "12345678" gives "1234 5678
                // " with a trailing space, while "123456789" gives "1234 5678 9".
                if (length % 4 == 0) {
                    for (int i = 0; i < length / 4; i++) {
                        sb.append(str.substring(i * 4, (i + 1) * 4) + " ");
                    }
                } else {
                    for (int i = 0; i < length / 4; i++) {
                        sb.append(str.substring(i * 4, (i + 1) * 4) + " ");
                    }
                    sb.append(str.substring(length / 4 * 4, length));
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }else {
            return "";
        }
    }







}
