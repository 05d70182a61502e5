/*
 * Spring Converter that turns a String into an in-memory SerialClob built from its characters.
 * Input that Strings.isEmpty reports as empty yields null, and a failed SerialClob construction is
 * logged and also yields null, so callers cannot tell the two cases apart.
 */
package org.zenritec.core.convert;

import java.sql.Clob;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialClob;
import javax.sql.rowset.serial.SerialException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.zenritec.commons.util.Strings;

/**
 *
 * Converts a String into a Clob.
 *
 */
public class StringToClobConverter implements Converter<String, Clob> {

    private Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public Clob convert(String source) {

        if (Strings.isEmpty(source)) {
            return null;
        }
        try {
            return new SerialClob(source.toCharArray());
        } catch (SerialException e) {
            log.error("{}", e);
            return null;
        } catch (SQLException e) {
            log.error("{}", e);
            return null;
        }
    }
}
