/*
 * Captures an object's class name, hash code and toString text at construction, as plain
 * serialisable fields with getters and setters.
 */
package org.zenritec.commons.model.ext;

import java.io.Serializable;

/**
 * What can be recorded of any object: its class name, hash code and text.
 */
public class ExBase implements Serializable {

    private static final long serialVersionUID = -3326425385297432305L;

    private String clazz;

    private Integer hashCode;

    private String toString;

    public ExBase() {
    }

    /**
     * A null object leaves all three fields null; otherwise they are a snapshot that doesn't
     * follow later changes to the object.
     */
    public ExBase(Object object) {
        if (object != null) {
            this.clazz = object.getClass().getName();
            this.hashCode = object.hashCode();
            this.toString = object.toString();
        }
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public Integer getHashCode() {
        return hashCode;
    }

    public void setHashCode(Integer hashCode) {
        this.hashCode = hashCode;
    }

    public String getToString() {
        return toString;
    }

    public void setToString(String toString) {
        this.toString = toString;
    }
}
