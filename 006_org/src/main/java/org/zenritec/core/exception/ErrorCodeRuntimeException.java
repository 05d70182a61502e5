/*
 * Unchecked exception that carries an integer error code alongside the usual message and cause.
 */
package org.zenritec.core.exception;

public class ErrorCodeRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -5024148751987000133L;

    /**
     * For example, code 404 with "not found" gives "errCode: 404, errMsg: not found " with a
     * trailing space.
     */
    public static final String ERROR_MESSAGE_FORMAT = "errCode: %d, errMsg: %s ";

    private int errCode;

    /**
     * Leaves the message null and keeps only the code.
     */
    public ErrorCodeRuntimeException(int errCode) {
        this.errCode = errCode;
    }

    public ErrorCodeRuntimeException(int errCode, String errMsg) {
        super(String.format(ERROR_MESSAGE_FORMAT, errCode, errMsg));
        this.errCode = errCode;
    }

    /**
     * Here the message comes from the cause's toString, as RuntimeException does for a constructor
     * that takes only a cause.
     */
    public ErrorCodeRuntimeException(int errCode, Throwable throwable) {
        super(throwable);
        this.errCode = errCode;
    }

    public ErrorCodeRuntimeException(int errCode, String errMsg, Throwable throwable) {
        super(String.format(ERROR_MESSAGE_FORMAT, errCode, errMsg), throwable);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * The code can be changed after construction, but a message already formatted keeps the old
     * code.
     */
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

}
