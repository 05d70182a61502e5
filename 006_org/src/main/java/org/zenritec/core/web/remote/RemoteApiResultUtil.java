/*
 * Renders a result wrapper as JSON with its payload left out, using one mapper that the factory
 * builds once for the class.
 */
package org.zenritec.core.web.remote;

import java.util.Map;

import org.zenritec.commons.json.JacksonFactory;
import org.zenritec.core.web.remote.model.RemoteApiResultWrapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

public abstract class RemoteApiResultUtil {

    private static final ObjectMapper MAPPER = JacksonFactory.newJacksonMapper();

    private RemoteApiResultUtil() {
    }

    /**
     * The wrapper as JSON without its "data" member.
     */
    public static String formatAsJSONWithoutData(RemoteApiResultWrapper<?> wrapper) {
        // Converting to a map first lets the data member be dropped by name. The map holds the
        // wrapper's properties as the mapper would serialise them.
        Map<String, Object> fields = MAPPER.convertValue(wrapper, new TypeReference<Map<String, Object>>() {
        });
        fields.remove("data");
        try {
            return MAPPER.writeValueAsString(fields);
        } catch (JsonProcessingException e) {
            // A checked serialisation failure is rethrown as an unchecked IllegalArgumentException
            // that carries the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
