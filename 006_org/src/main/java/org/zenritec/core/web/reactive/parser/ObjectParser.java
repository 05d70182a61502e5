package org.zenritec.core.web.reactive.parser;

import org.zenritec.commons.model.ext.ExBase;

/**
 * Turns an object into what a record keeps of it.
 */
public class ObjectParser {

    public ExBase parse(Object object) {
        return new ExBase(object);
    }
}
