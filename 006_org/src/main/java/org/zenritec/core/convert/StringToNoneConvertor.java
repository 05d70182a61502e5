/*
 * Spring Converter that returns its String input unchanged, null included.
 */
package org.zenritec.core.convert;

import org.springframework.core.convert.converter.Converter;

public class StringToNoneConvertor implements Converter<String, String> {

    @Override
    public String convert(final String source) {
        return source;
    }

}
