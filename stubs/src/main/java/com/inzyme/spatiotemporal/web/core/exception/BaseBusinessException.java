/*
 * Stand-in for BaseBusinessException of the spatiotemporal web core library (outside code, not
 * served by any registry): a runtime exception raised with a ReturnEnum.
 */
package com.inzyme.spatiotemporal.web.core.exception;

import com.inzyme.spatiotemporal.web.core.constants.enums.ReturnEnum;

public class BaseBusinessException extends RuntimeException {

    public BaseBusinessException(ReturnEnum returnEnum) {
        super(returnEnum.getCode() + " " + returnEnum.getMessage());
    }
}
