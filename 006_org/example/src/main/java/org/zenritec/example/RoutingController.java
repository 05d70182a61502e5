/*
 * Reports, for a service named by the request (catalog by default), the IDs of the instances the
 * discovery client returns and the ID of the instance its load-balancer client chooses.
 */
package org.zenritec.example;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryClient;
import org.zenritec.core.loadbalancer.support.AppLoadBalancerClientFactory;

import reactor.core.publisher.Mono;

/**
 * Shows routing and load balancing: the routed instances of a service for this request, and the
 * instance its round robin balancer picks next.
 */
@RestController
public class RoutingController {

    private final AppDiscoveryClient discoveryClient;

    private final AppLoadBalancerClientFactory loadBalancerClientFactory;

    public RoutingController(AppDiscoveryClient discoveryClient, AppLoadBalancerClientFactory loadBalancerClientFactory) {
        this.discoveryClient = discoveryClient;
        this.loadBalancerClientFactory = loadBalancerClientFactory;
    }

    @GetMapping("/routing/instances")
    public List<String> instances(@RequestParam(defaultValue = "catalog") String service) {
        // The IDs are sorted, so the answer doesn't depend on the order in which discovery returns
        // the instances.
        return discoveryClient.getInstances(service).stream().map(AppInstance::getAppInstanceId).sorted()
                .collect(Collectors.toList());
    }

    @GetMapping("/routing/choose")
    public String choose(@RequestParam(defaultValue = "catalog") String service) {
        // choose() is read as a Publisher: Mono.from takes its first value and block() waits for
        // it on the request thread; an empty result gives null, which is answered as "".
        AppInstance instance = Mono.from(loadBalancerClientFactory.getInstance(service).choose()).block();
        return instance == null ? "" : instance.getAppInstanceId();
    }
}
