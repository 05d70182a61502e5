/*
 * Reactive twin of the blocking strategy interceptor. It wraps another reactive interceptor,
 * passes beforeGetInstance straight through, and, when the strategy is enabled, reshapes the
 * instance Flux before the wrapped afterGetInstance sees it. Zone preference is a filter that
 * falls back to the unfiltered stream, which subscribes to the input a second time when no
 * instance matches. Tag preference buffers the whole stream into a list so it can group by tag and
 * pick one group.
 */
package org.zenritec.core.bootstrap.discovery;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.zenritec.commons.model.Holder;
import org.zenritec.commons.util.Strings;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.tracer.TracerBridgeFactory;

import reactor.core.publisher.Flux;

public class ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor implements ReactiveAppDiscoveryClientInterceptor {
    /**
     * Group key for untagged instances, the same value the blocking interceptor uses.
     */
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

    /**
     * Replaces the wrapped interceptor and returns this for chaining.
     */
    public ReactiveAppDiscoveryStrategyDiscoveryClientInterceptor setInterceptor(ReactiveAppDiscoveryClientInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    @Override
    public boolean beforeGetInstance(String serviceId, Holder<Flux<AppInstance>> holder) {
        return interceptor.beforeGetInstance(serviceId, holder);
    }

    @Override
    public Flux<AppInstance> afterGetInstance(String serviceId, Flux<AppInstance> instances) {
        // The strategy is read on each call, so a change to enabled takes effect on the next
        // lookup.
        if (discoveryStrategy.isEnabled()) {
            return interceptor.afterGetInstance(serviceId, filterWithStrategy(instances));
        }
        return interceptor.afterGetInstance(serviceId, instances);
    }

    private Flux<AppInstance> filterWithStrategy(Flux<AppInstance> instances) {
        // The local zone is read when the pipeline is assembled, not when it is subscribed.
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
     * Reads the tag from the current tracer baggage under the tag key, or returns empty when it is
     * absent. The method is protected, so a subclass may override it.
     */
    protected String obtainTraceTag(SameTagPreferredStrategy sameTagPreferredStrategy) {
        return TracerBridgeFactory
                                         .getTracerBridge()
                                         .getBaggage()
                                         .getOrDefault(sameTagPreferredStrategy.getDefaultTagKey(), "");
    }

    /**
     * The returned Flux emits nothing until the input completes, so an input that never completes
     * never yields a result here.
     */
    private Flux<AppInstance> getServiceInstanceMatchedTag(Flux<AppInstance> instances) {
        SameTagPreferredStrategy sameTagPreferredStrategy = discoveryStrategy.getSameTagPreferred();
        // The trace tag is read here, on the calling thread, which carries the request's baggage.
        String traceTag = sameTagPreferredStrategy.isTraceTagEnabled() ? obtainTraceTag(sameTagPreferredStrategy) : null;

        // Groups the instances by tag value once all of them have arrived, before choosing.
        // Untagged instances fall under NOT_TAG_MARK.
        return instances.collectList().flatMapMany(list -> {
            // Lists keep their encounter order. For example, tags gray, none and gray give gray
            // mapped to the first and third instances and __no_tag mapped to the second.
            Map<String, List<AppInstance>> multimap = list.stream().collect(Collectors.groupingBy(instance ->
                  instance
                        .getAppMetadata()
                        .getOrDefault(
                              sameTagPreferredStrategy.getDefaultTagKey(),
                              NOT_TAG_MARK)));

            // Preference order is trace tag, then local tag, then the default tag value. If none
            // matches, all the instances are returned.
            if (Strings.isNotEmpty(traceTag) && multimap.containsKey(traceTag)) {
                return Flux.fromIterable(multimap.get(traceTag));
            }

            if (sameTagPreferredStrategy.isLocalTagEnabled()) {
                // Unlike the trace tag, the local tag is read at subscription time, inside
                // flatMapMany.
                String localTag =
                      appContext
                            .getAppInstance()
                            .getAppMetadata()
                            .get(sameTagPreferredStrategy.getDefaultTagKey());
                if (Strings.isNotEmpty(localTag)
                          && multimap.containsKey(localTag)) {
                    return Flux.fromIterable(multimap.get(localTag));
                }
            }

            // The default value is matched as given, so setting it to __no_tag would select the
            // untagged instances.
            if (multimap.containsKey(sameTagPreferredStrategy.getDefaultTagValue())) {
                return Flux.fromIterable(multimap.get(sameTagPreferredStrategy.getDefaultTagValue()));
            }

            // Falls back to the full buffered list in its original order.
            return Flux.fromIterable(list);
        });
    }

}
