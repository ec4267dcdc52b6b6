/*
 * Serializable holder for a verification code's expiry, kept as a string.
 */
package com.evsaria.patient.librarybundle.bean;

import java.io.Serializable;

/**
 * 验证码，expireTime 为有效秒数
 */
public class CodeBean implements Serializable {
    private String expireTime;

    public String getExpireTime() {
        return expireTime;
    }
}
