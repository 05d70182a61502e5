/*
 * Builds Jackson mappers for the framework.
 */
package org.zenritec.commons.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public abstract class JacksonFactory {

    private JacksonFactory() {
    }

    /**
     * A new mapper that ignores unknown properties.
     */
    public static ObjectMapper newJacksonMapper() {
        // Each call gives a fresh mapper; unknown JSON properties are skipped instead of failing
        // deserialisation.
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
