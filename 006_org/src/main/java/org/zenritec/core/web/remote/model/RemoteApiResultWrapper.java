/*
 * Holds one remote API answer as five mutable properties, filled either all at once through the
 * five-argument constructor or one at a time through the setters after the no-argument
 * constructor; each getter returns its field as stored.
 */
package org.zenritec.core.web.remote.model;

import java.io.Serializable;

/**
 * The body a remote API answers with: success flag, code, message and data, under a schema version.
 */
public class RemoteApiResultWrapper<T> implements Serializable {

    /**
     * Java serialization checks this number when reading, so changing it makes previously
     * serialized wrappers fail to deserialize.
     */
    private static final long serialVersionUID = 4102618370287254139L;

    private String schemaVersion;

    private boolean success;

    private String code;

    private String message;

    /**
     * Serializing the wrapper also serializes this payload, so that only succeeds when the runtime
     * data object is itself serializable or null.
     */
    private T data;

    public RemoteApiResultWrapper() {
    }

    public RemoteApiResultWrapper(String schemaVersion, boolean success, String code, String message, T data) {
        this.schemaVersion = schemaVersion;
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
