/*
 * Plain ExBase subtype whose copy constructor takes the class, hash code and string fields from
 * another ExBase.
 */
package org.zenritec.core.web.reactive.model;

import org.zenritec.commons.model.ext.ExBase;

public class Information extends ExBase {

    private static final long serialVersionUID = 8966704612072422167L;

    public Information() {
    }

    public Information(ExBase exBase) {
        // A null source gives an instance with nothing copied rather than an exception.
        if (null != exBase) {
            this.setClazz(exBase.getClazz());
            this.setHashCode(exBase.getHashCode());
            this.setToString(exBase.getToString());
        }
    }
}
