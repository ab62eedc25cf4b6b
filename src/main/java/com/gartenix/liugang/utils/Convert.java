package com.gartenix.liugang.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class Convert {

    /**
     * This singleton holder ensures lazy initialization of the Gson object.
     * 确保懒加载Gson对象的实例
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();

    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * fromJson from stream
     */
    public static <T> T fromJson(JsonReader reader, Type classOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, classOfT);
    }

}
