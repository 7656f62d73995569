// Stand-in for the CC library's (com.billy.cc) call result: success flag, error message and a data map.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {
    private final boolean success;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(true, null);
    }

    public static CCResult success(String key, Object value) {
        return success().addData(key, value);
    }

    public static CCResult error(String message) {
        return new CCResult(false, message);
    }

    public CCResult addData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) data.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key, T defaultValue) {
        Object value = data.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
