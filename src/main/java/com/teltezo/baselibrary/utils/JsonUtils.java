package com.teltezo.baselibrary.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to objects and back, through Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String getJsonFromObj(Object object) {
        return GSON.toJson(object);
    }

    /**
     * An empty or null text gives null.
     */
    public static <T> T getObject(Class<T> clazz, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    public static <T> T getObject(Class<T> clazz, JSONObject json) {
        return json == null ? null : getObject(clazz, json.toString());
    }

    /**
     * The array under key of the JSON object in json, each element read as clazz; a missing or null
     * key gives an empty list.
     */
    public static <T> List<T> getObjectList(Class<T> clazz, String key, String json) {
        List<T> list = new ArrayList<>();
        JsonElement element = new JsonParser().parse(json).getAsJsonObject().get(key);
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(GSON.fromJson(item, clazz));
            }
        }
        return list;
    }
}
