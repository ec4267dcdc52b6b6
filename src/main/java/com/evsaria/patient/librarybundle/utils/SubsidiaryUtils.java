/*
 * Small helpers to mask an 11-character phone string, format a timestamp and place a direct call.
 */
package com.evsaria.patient.librarybundle.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 辅助工具
 */
public class SubsidiaryUtils {

    /**
     * 手机号脱敏：13800000000 显示为 138****0000，不是 11 位的原样返回（null 返回空串）
     */
    public static String getPhoneDesensitization(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        // Keeps characters 0 to 2 and 7 to 10, and replaces the four in between with asterisks.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 毫秒时间戳格式化为 yyyy-MM-dd HH:mm
     */
    public static String getDateLongStr(long time) {
        // A new formatter is made on each call and uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 直接拨打电话（需要 CALL_PHONE 权限）
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_CALL dials at once without the dialer's confirmation screen. The phone text is
        // joined to the tel: prefix as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
