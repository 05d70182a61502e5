package org.zenritec.core.beans;

/**
 * BeanServiceRuntimeException used for beans feature,
 */
public class BeanServiceRuntimeException extends RuntimeException{

    /**
     * Fixed so serialized instances stay readable after compatible changes to this class. Changing
     * it breaks deserialization of older forms.
     */
    private static final long serialVersionUID = 7479837129770961249L;

    /**
     * Constructs a new runtime exception with <code>null</code> as its detail message.  The cause is not initialized,
     * and may subsequently be initialized by a call to {@link #initCause}.
     */
    public BeanServiceRuntimeException() {

    }

    /**
     * Constructs a new runtime exception with the specified detail message and cause.
     *
     * @param message the detail message.  The detail message is saved for later retrieval by the {@link
     *                #getMessage()} method.
     * @param cause   the cause.  (A <tt>null</tt> value is permitted, and indicates that the cause is nonexistent or
     *                unknown.)
     */
    public BeanServiceRuntimeException(String message, Throwable cause) {
        // Unchecked, so bean-service code can throw it without declaring it. The cause may be
        // null.
        super(message, cause);
    }

    /**
     * Constructs a new runtime exception with the specified detail message.  The cause is not initialized, and may
     * subsequently be initialized by a call to {@link #initCause}.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()}
     *                method.
     */
    public BeanServiceRuntimeException(String message) {
        super(message);
    }

    /**
     * Constructs a new runtime exception with the specified cause and a detail message of <tt>(cause==null ?
     * null
     * : cause.toString())</tt> (which typically contains the class and detail message of <tt>cause</tt>).  This
     * constructor is useful for runtime exceptions that are little more than wrappers for other throwables.
     *
     * @param cause the cause.  (A <tt>null</tt> value is permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public BeanServiceRuntimeException(Throwable cause) {
        // The detail message is cause.toString(), or null when cause is null.
        super(cause);
    }
}
