package com.ms.monetize.ads;

/**
 * Why an ad failed: a code and, where the network gave one, its message.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code) {
        this(code, null);
    }

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
