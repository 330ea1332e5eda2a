package com.selsaza.core.network;

/**
 * The answer of one request made through a {@link Lib_BaseHttpRequestData}: the server's code and
 * message, and the parsed data (null on an error or when the request carries no data).
 */
public class HttpResult<T> {
    private final int errorCode;
    private final String message;
    private final T data;

    /**
     * The fields are final, so a result kept as lastData keeps the same code, message and data
     * reference after delivery.
     */
    public HttpResult(int errorCode, String message, T data) {
        this.errorCode = errorCode;
        this.message = message;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
