/*
 * Permission-group request codes: 0, then distinct powers of two from 1 to 16.
 */
package com.evsaria.patient.librarybundle.permission;

public interface RequestCode {
    int PHONE = 0;              // 电话权限组
    int LOCATION = 1;           // 地理位置权限组
    int CAMERA = 1 << 1;        // 相机权限组
    int AUDIO = 1 << 2;         // 音频权限组
    int EXTERNAL = 1 << 3;      // 外部存储权限
    int MORE = 1 << 4;
}
