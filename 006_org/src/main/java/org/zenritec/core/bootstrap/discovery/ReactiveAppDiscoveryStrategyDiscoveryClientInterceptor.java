package org.zenritec.core.bootstrap.discovery;

import java.util.HashMap;
import java.util.Map;

import org.zenritec.commons.model.Holder;
import org.zenritec.commons.util.Strings;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.tracer.TracerBridgeFactory;

import reactor.core.publisher.Flux;

/**
 * Reactive form of AppDiscoveryStrategyDiscoveryClientInterceptor. It applies the zone and tag
 * preferences to a Flux, then hands it to the wrapped interceptor.
 */
public class ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor implements ReactiveAppDiscoveryClientInterceptor {
    public static final String NOT_TAG_MARK = "__no_tag";
    private ReactiveAppDiscoveryClientInterceptor interceptor;

    private AppDiscoveryStrategyInfo discoveryStrategy;
    private AppContext appContext;

    public ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor(ReactiveAppDiscoveryClientInterceptor interceptor,
                                                                  AppDiscoveryStrategyInfo discoveryStrategy,
                                                                  AppContext appContext) {
        this.interceptor = interceptor;
        this.discoveryStrategy = discoveryStrategy;
        this.appContext = appContext;
    }

    public ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor setInterceptor(ReactiveAppDiscoveryClientInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    @Override
    public boolean beforeGetInstance(String serviceId, Holder<Flux<AppInstance>> holder) {
        return true;
    }

    @Override
    public Flux<AppInstance> afterGetInstance(String serviceId, Flux<AppInstance> instances) {
        // With the strategy disabled, the Flux reaches the wrapped interceptor unchanged.
        if (discoveryStrategy.isEnabled()) {
            return interceptor.afterGetInstance(serviceId, filterWithStrategy(instances));
        }
        return interceptor.afterGetInstance(serviceId, instances);
    }

    private Flux<AppInstance> filterWithStrategy(Flux<AppInstance> instances) {
        // A null or empty local zone becomes "", matching instances without "__zone" metadata.
        String localZone = Strings.defaultIfEmpty(AppContext.getZone(), "");
        Flux<AppInstance> filteredServiceInstances =
              instances.filter(it -> {
                  if (discoveryStrategy.isSameZonePreferred()) {
                      return it
                                   .getAppMetadata()
                                   .getOrDefault(
                                         "__zone",
                                         ""
                                   )
                                   .equals(localZone);
                  }
                  return true;
              })
              // As in the blocking twin, no same-zone instance means all instances are kept.
              .switchIfEmpty(instances);
        if (discoveryStrategy.getSameTagPreferred().isEnabled()) {
            filteredServiceInstances = getServiceInstanceMatchedTag(filteredServiceInstances);
        }
        return filteredServiceInstances;
    }


    /**
     * Reads the tag from trace baggage, or "" if it is absent. Subclasses may override this.
     */
    protected String obtainTraceTag(SameTagPreferredStrategy sameTagPreferredStrategy) {
        String traceTag = (String) TracerBridgeFactory
                                         .getTracerBridge()
                                         .getBaggage()
                                         .getOrDefault(sameTagPreferredStrategy.getDefaultTagKey(), "");
        return traceTag;
    }

    private Flux<AppInstance> getServiceInstanceMatchedTag(Flux<AppInstance> instances) {
        Map<String, Flux<AppInstance>> multimap = new HashMap<>();
        SameTagPreferredStrategy sameTagPreferredStrategy = discoveryStrategy.getSameTagPreferred();

        // Subscribes to the instances here to group them by tag value before choosing. Untagged
        // instances fall under NOT_TAG_MARK.
        instances.filter(instance -> {
            String key =
                  instance
                        .getAppMetadata()
                        .getOrDefault(
                              sameTagPreferredStrategy.getDefaultTagKey(),
                              NOT_TAG_MARK);
            Flux<AppInstance> instanceList = multimap.get(key);
            // Each match extends its group's Flux. E.g. a second "a" instance turns just(i1) into
            // merge(just(i1), just(i2)).
            instanceList = null == instanceList
                                 ? Flux.just(instance)
                                 : Flux.merge(instanceList, Flux.just(instance));
            multimap.put(key, instanceList);
            return true;
        }).subscribe();

        // Preference order is trace tag, then local tag, then the default tag value. If none
        // matches, the original Flux is returned.
        if (sameTagPreferredStrategy.isTraceTagEnabled()) {
            String traceTag = obtainTraceTag(sameTagPreferredStrategy);
            if (Strings.isNotEmpty(traceTag) && multimap.containsKey(traceTag)) {
                return multimap.get(traceTag);
            }
        }

        if (sameTagPreferredStrategy.isLocalTagEnabled()) {
            // The local tag comes from this application's own instance metadata.
            String localTag =
                  appContext
                        .getAppInstance()
                        .getAppMetadata()
                        .get(sameTagPreferredStrategy.getDefaultTagKey());
            if (Strings.isNotEmpty(localTag)
                      && multimap.containsKey(localTag)) {
                return multimap.get(localTag);
            }
        }

        if (multimap.containsKey(sameTagPreferredStrategy.getDefaultTagValue())) {
            return multimap.get(sameTagPreferredStrategy.getDefaultTagValue());
        }

        return instances;
    }

}
