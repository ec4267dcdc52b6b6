// Stand-in for EasyHttp's HttpParams: ordered request parameters (query string for GET, form or JSON body for POST).
package com.zhouyou.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void put(HttpParams other) {
        if (other != null) {
            params.putAll(other.params);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
