package org.zenritec.commons.util;

public abstract class Booleans {

    private Booleans() {
    }

    /**
     * true/yes/on/1 give TRUE and false/no/off/0 give FALSE, case ignored; anything else, null
     * included, gives null.
     */
    public static Boolean toBoolean(String str) {
        if (str == null) {
            return null;
        }
        switch (str.trim().toLowerCase()) {
            case "true":
            case "yes":
            case "on":
            case "1":
                return Boolean.TRUE;
            case "false":
            case "no":
            case "off":
            case "0":
                return Boolean.FALSE;
            default:
                return null;
        }
    }
}
