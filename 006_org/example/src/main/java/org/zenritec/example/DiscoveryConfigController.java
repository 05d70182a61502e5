/*
 * Web endpoints that expose what the discovery client and the Spring environment hold at the time
 * of the request, and a POST that changes one JVM system property.
 */
package org.zenritec.example;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;

/**
 * GET /discovery/services, GET /discovery/instances/{serviceId}: what the discovery client answers.
 * GET /config/property?key=k: a property as the environment now holds it. POST
 * /config/state?value=v: sets config.client.state, so the watch refreshes the config texts.
 */
@RestController
public class DiscoveryConfigController {

    /**
     * Both collaborators come in through the constructor, which Spring calls with the matching
     * beans.
     */
    private final AppDiscoveryClient discoveryClient;
    private final Environment environment;

    public DiscoveryConfigController(AppDiscoveryClient discoveryClient, Environment environment) {
        this.discoveryClient = discoveryClient;
        this.environment = environment;
    }

    @GetMapping("/discovery/services")
    public List<String> services() {
        return discoveryClient.getServices();
    }

    @GetMapping("/discovery/instances/{serviceId}")
    public List<Map<String, Object>> instances(@PathVariable String serviceId) {
        // Each instance becomes its own map; LinkedHashMap keeps the keys in the order instanceId,
        // uri, metadata in the JSON answer.
        return discoveryClient.getInstances(serviceId).stream().map(instance -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("instanceId", instance.getAppInstanceId());
            // String.valueOf turns a null URI into the text "null" instead of failing.
            answer.put("uri", String.valueOf(instance.getAppUri()));
            answer.put("metadata", instance.getAppMetadata());
            return answer;
        }).collect(Collectors.toList());
    }

    @GetMapping("/config/property")
    public String property(@RequestParam String key) {
        // A key the environment doesn't hold gives null.
        return environment.getProperty(key);
    }

    @PostMapping("/config/state")
    public String state(@RequestParam String value) {
        // The value goes into the JVM-wide system properties, seen by every thread and bean of the
        // process; the parameter is required, so it is never null here.
        System.setProperty("config.client.state", value);
        return value;
    }
}
