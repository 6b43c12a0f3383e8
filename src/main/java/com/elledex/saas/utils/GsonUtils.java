package com.elledex.saas.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to objects and back with one Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * null for empty or malformed text.
     */
    public static <T> T jsonToObj(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    public static <T> T jsonToObj(JsonElement json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * A JSON array as a list (an ArrayList); null for empty or malformed text.
     */
    public static <T> List<T> jsonToList(String json, TypeToken<List<T>> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    public static String objToJson(Object obj) {
        return GSON.toJson(obj);
    }
}
