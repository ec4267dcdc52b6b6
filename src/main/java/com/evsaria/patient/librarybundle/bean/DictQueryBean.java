/*
 * Serializable dictionary entry pairing a display label with its stored value; CacheUtils caches
 * lists of these per dictionary type.
 */
package com.evsaria.patient.librarybundle.bean;

import java.io.Serializable;

/**
 * 字典项
 */
public class DictQueryBean implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
