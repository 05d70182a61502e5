/*
 * Wraps a composite discovery client and routes each instance lookup through an interceptor. Until
 * the application-ready event, the interceptor is the pass-through EMPTY and no strategy is set.
 * The event then installs a strategy interceptor around any interceptor bean and reads the
 * strategy bean. getInstances asks the interceptor first, then gathers instances either from the
 * composite or merged per client in mixed mode, adds any the interceptor supplied, and lets the
 * interceptor reshape the result.
 */
package org.zenritec.core.bootstrap.discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.EventListener;
import org.springframework.lang.NonNull;
import org.zenritec.commons.model.Holder;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.bootstrap.discovery.composite.CompositeAppDiscoveryClient;

public class EnhancedAppDiscoveryClient extends CompositeAppDiscoveryClient {
    /**
     * The wrapped client, whose client list is also handed to the superclass constructor.
     */
    private CompositeAppDiscoveryClient discoveryClient;
    private AppDiscoveryClientInterceptor interceptor;
    private AppDiscoveryStrategyInfo discoveryStrategy;
    private AppContext appContext;


    public EnhancedAppDiscoveryClient(CompositeAppDiscoveryClient discoveryClient,
                                      AppContext appContext) {
        super(discoveryClient.getDiscoveryClients());
        this.discoveryClient = discoveryClient;
        // Starts as a pass-through. onEvent swaps in the strategy interceptor, and
        // discoveryStrategy stays null until then.
        this.interceptor = AppDiscoveryClientInterceptor.EMPTY;
        this.appContext = appContext;
    }

    @Override
    public String description() {
        return discoveryClient.description();
    }

    @Override
    public List<AppInstance> getInstances(String serviceId) {
        // The holder carries the result either way. If beforeGetInstance returns false, the lookup
        // is skipped and whatever it placed in the holder is returned.
        Holder<List<AppInstance>> holder = new Holder<>();
        if (interceptor.beforeGetInstance(serviceId, holder)) {
            List<AppInstance> serviceInstances = getEnhancementAppInstances(serviceId);
            // Instances the interceptor placed in the holder are appended after the looked-up
            // ones, before afterGetInstance sees the whole list.
            if (holder.isHolded()) {
                serviceInstances.addAll(holder.get());
            }

            // The holder is reused to carry the final, possibly filtered, result.
            holder.set(interceptor.afterGetInstance(serviceId, serviceInstances));
        }

        return holder.get();
    }

    @Override
    public List<String> getServices() {
        return discoveryClient.getServices();
    }

    /**
     * Runs once the application is ready and all beans exist. Any interceptor bean is wrapped, and
     * without one EMPTY is wrapped, so the strategy filter applies either way. getBean throws if
     * there is no AppDiscoveryStrategyInfo bean.
     */
    @EventListener
    public void onEvent(@NonNull ApplicationReadyEvent applicationReadyEvent) {
        ApplicationContext applicationContext = applicationReadyEvent.getApplicationContext();
        ObjectProvider<AppDiscoveryClientInterceptor> provider =
              applicationContext.getBeanProvider(AppDiscoveryClientInterceptor.class);
        AppDiscoveryClientInterceptor discoveryClientInterceptor = provider.getIfAvailable();
        this.discoveryStrategy = applicationContext.getBean(AppDiscoveryStrategyInfo.class);
        if (discoveryClientInterceptor != null) {
            log.info(
                  "load discovery client interceptor:{}",
                  discoveryClientInterceptor.getClass().getName()
            );
            this.interceptor =
                  new AppDiscoveryStrategyDiscoveryClientInterceptor(
                        discoveryClientInterceptor,
                        discoveryStrategy,
                        appContext
                  );
        } else {
            this.interceptor =
                  new AppDiscoveryStrategyDiscoveryClientInterceptor(
                        AppDiscoveryClientInterceptor.EMPTY,
                        discoveryStrategy,
                        appContext
                  );
        }
    }


    /**
     * Bypasses the interceptor and strategy and returns exactly what the wrapped composite
     * reports.
     */
    public List<AppInstance> getAllAppInstances(String serviceId) {
        return discoveryClient.getInstances(serviceId);
    }

    public AppDiscoveryClient getNativeDiscoveryClient() {
        return this.discoveryClient;
    }

    /**
     * Keeps the wrapped client's instances whose __zone equals the local zone, with no interceptor
     * and no fallback, so the result may be empty. An instance without __zone matches only an
     * empty local zone.
     */
    public List<AppInstance> getZoneAppInstances(String serviceId) {
        return discoveryClient.getInstances(serviceId)
                     .stream()
                     .filter(it -> it
                                         .getAppMetadata()
                                         .getOrDefault(
                                               "__zone",
                                               ""
                                         )
                                         .equals(AppContext.getZone()))
                     .collect(Collectors.toList());
    }

    // In mixed mode, instances from all clients are merged; a later one replaces an earlier one with the same instance id.
    private List<AppInstance> getEnhancementAppInstances(String serviceId) {
        // Before onEvent the strategy is null, so the plain composite lookup is used. Keys are
        // instance ids, so if clients A and then B both report id x, B's x is kept. The result
        // order follows the HashMap, not the clients.
        if (discoveryStrategy != null && discoveryStrategy.isDiscoveryMixed()) {
            Map<String, AppInstance> serviceInstances = new HashMap<>();
            for (AppDiscoveryClient client : discoveryClient.getDiscoveryClients()) {
                List<AppInstance> instances = client.getInstances(serviceId);
                instances.forEach(it -> {
                    serviceInstances.put(it.getAppInstanceId(), it);
                });
            }
            return new ArrayList<>(serviceInstances.values());
        }
        return discoveryClient.getInstances(serviceId);
    }
}
