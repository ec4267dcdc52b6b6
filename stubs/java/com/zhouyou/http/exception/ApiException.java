// Stand-in for EasyHttp's ApiException: a failed request; the message is the server's message or the I/O error's.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
