/*
 * Adds StringToClobConverter and StringToNoneConvertor to a DefaultConversionService. The test
 * expects text to become a Clob with the same content, empty text to become null, and
 * String-to-String conversion to keep spaces.
 */
package org.zenritec.core.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Clob;

import org.junit.jupiter.api.Test;
import org.springframework.core.convert.support.DefaultConversionService;

class StringToClobConverterTest {

    @Test
    void convertsTextToClobAndEmptyTextToNull() throws Exception {
        DefaultConversionService conversionService = new DefaultConversionService();
        conversionService.addConverter(new StringToClobConverter());
        conversionService.addConverter(String.class, String.class, new StringToNoneConvertor());

        Clob clob = conversionService.convert("text", Clob.class);
        // Clob positions start at 1, so getSubString(1, length) reads the whole text.
        assertEquals("text", clob.getSubString(1, (int) clob.length()));
        assertNull(conversionService.convert("", Clob.class));
        assertEquals(" as is ", conversionService.convert(" as is ", String.class));
    }
}
