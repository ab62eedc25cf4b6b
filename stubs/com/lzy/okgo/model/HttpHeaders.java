// Stand-in for OkGo's HttpHeaders: named header values in insertion order.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Set;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public synchronized void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public synchronized String get(String key) {
        return headersMap.get(key);
    }

    public synchronized String remove(String key) {
        return headersMap.remove(key);
    }

    public synchronized Set<String> getNames() {
        return new LinkedHashMap<>(headersMap).keySet();
    }
}
