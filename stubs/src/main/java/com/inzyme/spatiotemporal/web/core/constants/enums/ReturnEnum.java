/*
 * Stand-in for ReturnEnum of the spatiotemporal web core library (outside code, not served by
 * any registry): the result codes that 002_com's SDK answers with.
 */
package com.inzyme.spatiotemporal.web.core.constants.enums;

public enum ReturnEnum {
    SUCCESS(0, "success"),
    ERROR_NO_AUTHORITY(1001, "no authority"),
    ERROR_TOKEN_EXPIRED(1002, "token expired"),
    ERROR_OTHER_DEVICE(1003, "logged in on another device");

    private final Integer code;
    private final String message;

    ReturnEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
