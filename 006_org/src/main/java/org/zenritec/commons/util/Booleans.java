package org.zenritec.commons.util;

import org.apache.commons.lang3.BooleanUtils;

public abstract class Booleans {

    private Booleans() {
    }

    /**
     * true/yes/on/y/t give TRUE and false/no/off/n/f give FALSE, case ignored; anything else, null
     * included, gives null.
     */
    public static Boolean toBoolean(String str) {
        return BooleanUtils.toBooleanObject(str);
    }
}
