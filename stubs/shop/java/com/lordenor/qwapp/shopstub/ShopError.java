package com.lordenor.qwapp.shopstub;

/**
 * An error answer {"code":code,"message":message,"data":null}. The HTTP status is the code when it
 * is an HTTP error code, 403 for the token codes (HeaderInterceptor renews the device token on 1002),
 * else 400: a non-2xx status is what makes the app's Retrofit calls fail with the message
 * (BaseModel.getErrorMsg); LoadData reads code and message from the body either way.
 */
public class ShopError extends RuntimeException {
    /** Device token missing, unknown or badly signed: the app asks for a new one and retries. */
    public static final int TOKEN_EXPIRED = 1002;
    /** The request needs a signed-in user (HighCategoryFragment opens the login screen on it). */
    public static final int NOT_LOGGED_IN = 403;

    public final int code;

    public ShopError(int code, String message) {
        super(message);
        this.code = code;
    }

    int httpStatus() {
        if (code >= 400 && code < 600) return code;
        if (code == TOKEN_EXPIRED) return 403;
        return 400;
    }
}
