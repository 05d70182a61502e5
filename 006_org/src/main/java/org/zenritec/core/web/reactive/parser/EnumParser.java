package org.zenritec.core.web.reactive.parser;

import org.zenritec.commons.model.ext.ExEnum;

/**
 * Turns an enum constant into what a record keeps of it.
 */
public class EnumParser {

    public ExEnum parse(Enum<?> value) {
        return new ExEnum(value);
    }
}
