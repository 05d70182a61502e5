/*
 * Stand-in for ReturnVO of the spatiotemporal web core library (outside code, not served by any
 * registry): the response body, a ReturnEnum's code and message with the data.
 */
package com.inzyme.spatiotemporal.web.core.domain.vo;

import com.inzyme.spatiotemporal.web.core.constants.enums.ReturnEnum;

public class ReturnVO<T> {
    private Integer code;
    private String message;
    private T data;

    public ReturnVO() {
    }

    public ReturnVO(ReturnEnum returnEnum) {
        this(returnEnum, null);
    }

    public ReturnVO(ReturnEnum returnEnum, T data) {
        this.code = returnEnum.getCode();
        this.message = returnEnum.getMessage();
        this.data = data;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
