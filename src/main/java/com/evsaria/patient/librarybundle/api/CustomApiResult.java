package com.evsaria.patient.librarybundle.api;

import com.zhouyou.http.model.ApiResult;

public class CustomApiResult<T> extends ApiResult<T> {
    private int resultCode;
    /**
     * 返回消息
     */
    private String resultMessage;

    /**
     * Success maps to 0 and every other code to -1, so callers never see the server's own
     * resultCode.
     */
    @Override
    public int getCode() {
        return resultCode==200?0:-1;
    }

    @Override
    public String getMsg() {
        return resultMessage;
    }

    @Override
    public boolean isOk() {
        return resultCode==200;
    }
}
