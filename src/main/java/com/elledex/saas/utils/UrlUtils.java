/*
 * Parses the query part of a URL into a key-value map, logging each pair as it is stored. Any
 * exception is logged and the pairs parsed before it are still returned.
 */
package com.elledex.saas.utils;

import android.text.TextUtils;

import java.util.HashMap;

public class UrlUtils {
    /**
     * url转map
     */
    public static HashMap<String, String> urlToMap(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        // With no "?" indexOf gives -1, so the whole string is parsed as parameters; "x?a=1&b=2"
        // gives {a=1, b=2}, and a null url throws here and yields an empty map.
        try {
            //获取?的位置，返回在url中第一次出现的指定子字符串处的索引。
            int indexOf = url.indexOf("?");
            //params为 id=112&bookId=234&type1=345
            String params = url.substring(indexOf + 1);
            //judge params is not null
            if (!TextUtils.isEmpty(params)) {
                //对params进行&拆分，返回String数组{"id=112","bookId=234","type1=345"}
                String[] split = params.split("&");
                //judge is not null
                if (null != split && split.length > 0) {
                    //进行=拆分和map的存值，条件为split数组大于0
                    for (String str : split) {
                        //取key:str={"id=112","bookId=234","type1=345"}
                        String key = str.substring(0, str.indexOf("="));
                        //取value
                        String value = str.substring(str.indexOf("=") + 1);
                        //取好的key，value值赋值给map
                        map.put(key, value);
                        // A repeated key keeps its last value, since put overwrites the earlier
                        // one.
                        LogUtil.e("key" + key);
                        LogUtil.e("value" + value);
                    }
                }
            }
        } catch (Exception e) {
            // A piece without "=" makes substring(0, -1) throw, which ends the loop here with the
            // earlier pairs kept.
            LogUtil.e(e.getMessage());
        }
        return map;
    }

}
