/*
 * Tests the remote-API layer inside a Spring Boot context driven by MockMvc. A class marked
 * RemoteService answers web requests like a REST controller, and platform headers are derived from
 * the RemoteApiResultWrapper it returns. Other tests call the default response filter directly
 * with a map as header sink. They also check how version annotations on a type and on a method
 * combine.
 */
package org.zenritec.core.web.remote;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.zenritec.core.web.remote.annotation.RemoteApiVersion;
import org.zenritec.core.web.remote.annotation.RemoteService;
import org.zenritec.core.web.remote.model.RemoteApiResultWrapper;

@SpringBootTest(classes = RemoteApiTest.App.class, properties = "spring.application.name=remote-api-test")
@AutoConfigureMockMvc
class RemoteApiTest {

    /**
     * A minimal boot configuration; Import registers EchoService as a bean, so its mapping is
     * found without component scanning.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(EchoService.class)
    static class App {
    }

    /**
     * The type-level versions apply to methods that carry no version of their own, as echo shows.
     */
    @RemoteService
    @RemoteApiVersion({"2.0", "3.0"})
    static class EchoService {

        @GetMapping("/echo")
        public RemoteApiResultWrapper<String> echo(@RequestParam boolean ok, @RequestParam String version) {
            // Builds the result from the request: version becomes the schema version and ok the
            // success flag, with code "0" on success and "500" otherwise.
            return new RemoteApiResultWrapper<>(version, ok, ok ? "0" : "500", "m", "payload");
        }

        // Never mapped to a path; it only gives the version lookup test a method-level annotation.
        @RemoteApiVersion("1.0")
        public void versioned() {
        }
    }

    @Autowired
    private MockMvc mvc;

    @Test
    void remoteServiceAnswersAsRestControllerWithPlatformHeaders() throws Exception {
        // On success, both schema headers are set, the version header echoes the request's
        // version, and no error header appears.
        mvc.perform(get("/echo").param("ok", "true").param("version", "2.0"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value("payload"))
                .andExpect(header().string(RemoteApiConstants.PLATFORM_SCHEMA, "true"))
                .andExpect(header().string(RemoteApiConstants.PLATFORM_SCHEMA_VERSION, "2.0"))
                .andExpect(header().doesNotExist(RemoteApiConstants.PLATFORM_ERROR));
        // On failure under version 1.0, the error header is set, and the schema body header holds
        // every wrapper field except data, as JSON.
        mvc.perform(get("/echo").param("ok", "false").param("version", "1.0"))
                .andExpect(header().string(RemoteApiConstants.PLATFORM_ERROR, "true"))
                .andExpect(header().string(RemoteApiConstants.PLATFORM_SCHEMA_BODY,
                        "{\"schemaVersion\":\"1.0\",\"success\":false,\"code\":\"500\",\"message\":\"m\"}"));
    }

    @Test
    void headerValuesPerSchemaVersion() {
        RemoteApiResponseFilter.Default<RemoteApiResultWrapper<String>> filter = new RemoteApiResponseFilter.Default<>();
        Map<String, String> headers = new HashMap<>();
        // A failure under 2.0 still sets the error header but adds no schema body header.
        filter.filter(new RemoteApiResultWrapper<>("2.0", false, "1", "m", "d"), headers::put);
        assertEquals("true", headers.get(RemoteApiConstants.PLATFORM_ERROR));
        assertFalse(headers.containsKey(RemoteApiConstants.PLATFORM_SCHEMA_BODY));

        headers.clear();
        // A null schema version is written as an empty value, and a successful result then yields
        // exactly two headers.
        filter.filter(new RemoteApiResultWrapper<>(null, true, "0", "m", "d"), headers::put);
        assertEquals("", headers.get(RemoteApiConstants.PLATFORM_SCHEMA_VERSION));
        assertEquals(2, headers.size());

        headers.clear();
        // A null result writes no headers at all.
        filter.filter(null, headers::put);
        assertEquals(0, headers.size());
    }

    @Test
    void versionOfMethodWinsOverType() throws Exception {
        // The method's own 1.0 wins over the type's 2.0 and 3.0.
        assertEquals("1.0", RemoteApiVersionUtil.getFirstValue(EchoService.class,
                EchoService.class.getMethod("versioned")));
        // echo has no annotation of its own, so it gets the type's full list, in order.
        assertArrayEquals(new String[] {"2.0", "3.0"}, RemoteApiVersionUtil.getApiVersionValues(EchoService.class,
                EchoService.class.getMethod("echo", boolean.class, String.class)));
        // With no annotation anywhere, the first value is the empty string.
        assertEquals("", RemoteApiVersionUtil.getFirstValue(Object.class, Object.class.getMethod("toString")));
    }
}
