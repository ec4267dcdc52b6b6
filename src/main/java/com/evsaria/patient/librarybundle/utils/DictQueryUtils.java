/*
 * Looks up cached sex dictionary entries to tell whether a value maps to the label 男.
 */
package com.evsaria.patient.librarybundle.utils;

import com.evsaria.patient.librarybundle.bean.DictQueryBean;

/**
 * 字典查询
 */
public class DictQueryUtils {

    /**
     * 性别字典中 value 为 sex 的项是否为"男"；没有缓存或找不到时为 false
     */
    public static boolean getDictQuerySex(String sex) {
        for (DictQueryBean bean : CacheUtils.getDictQueryBean("sex")) {
            // The first entry whose value matches decides the result. Example: entries 1→男 and 2→女
            // give true for 1, and false for 2 or 3.
            if (bean.getValue() != null && bean.getValue().equals(sex)) {
                return "男".equals(bean.getLabel());
            }
        }
        return false;
    }
}
