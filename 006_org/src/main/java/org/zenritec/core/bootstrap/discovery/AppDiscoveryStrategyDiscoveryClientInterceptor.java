/*
 * Wraps another interceptor and, when the strategy is enabled, narrows the found instances before
 * passing them to the wrapped afterGetInstance. Narrowing first keeps local-zone instances if
 * same-zone is preferred, falling back to the full list when none match. If same-tag is on, it
 * then groups the instances by tag metadata and picks the trace tag's group, then the local tag's
 * group, then the default value's group. beforeGetInstance is passed straight through.
 */
package org.zenritec.core.bootstrap.discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.zenritec.commons.model.Holder;
import org.zenritec.commons.util.Strings;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.tracer.TracerBridgeFactory;

public class AppDiscoveryStrategyDiscoveryClientInterceptor implements AppDiscoveryClientInterceptor {
    /**
     * Group key for instances whose metadata lacks the tag key. A default tag value equal to this
     * string would select the untagged instances.
     */
    public static final String NOT_TAG_MARK = "__no_tag";
    private AppDiscoveryClientInterceptor interceptor;
    private AppDiscoveryStrategyInfo discoveryStrategy;
    private AppContext appContext;

    public AppDiscoveryStrategyDiscoveryClientInterceptor(
         AppDiscoveryClientInterceptor interceptor,
         AppDiscoveryStrategyInfo discoveryStrategy,
         AppContext appContext) {
        this.interceptor = interceptor;
        this.discoveryStrategy = discoveryStrategy;
        this.appContext = appContext;
    }

    public AppDiscoveryStrategyDiscoveryClientInterceptor setInterceptor(
         AppDiscoveryClientInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    @Override
    public boolean beforeGetInstance(String serviceId, Holder<List<AppInstance>> holder) {
        return interceptor.beforeGetInstance(serviceId, holder);
    }

    @Override
    public List<AppInstance> afterGetInstance(String serviceId, List<AppInstance> instances) {
        if (discoveryStrategy.isEnabled()) {
            return interceptor.afterGetInstance(serviceId, filterWithStrategy(instances));
        }
        return interceptor.afterGetInstance(serviceId, instances);
    }

    private List<AppInstance> filterWithStrategy(List<AppInstance> instances) {
        // An instance without a __zone entry counts as zone "" and so matches only when the local
        // zone is empty.
        String localZone = Strings.defaultIfEmpty(AppContext.getZone(), "");
        List<AppInstance> filteredServiceInstances = instances.stream()
             .filter(it -> {
                 if (discoveryStrategy.isSameZonePreferred()) {
                     return it
                          .getAppMetadata()
                          .getOrDefault("__zone", "")
                          .equals(localZone);
                 }
                 return true;
             })
             .collect(Collectors.toList());
        // When no instance is in the local zone, the whole input is kept, so zone preference never
        // empties a non-empty list. For example, instances in zones a and b seen from zone c are
        // both kept.
        if (filteredServiceInstances.isEmpty()) {
            filteredServiceInstances = instances;
        }
        if (discoveryStrategy.getSameTagPreferred().isEnabled()) {
            filteredServiceInstances = getServiceInstanceMatchedTag(filteredServiceInstances);
        }
        return filteredServiceInstances;
    }


    /**
     * Reads the tag from the current tracer baggage under the configured tag key, giving an empty
     * string when it is absent. The method is protected, so a subclass may override it.
     */
    protected String obtainTraceTag(SameTagPreferredStrategy sameTagPreferredStrategy) {
        return TracerBridgeFactory
                         .getTracerBridge()
                         .getBaggage()
                         .getOrDefault(sameTagPreferredStrategy.getDefaultTagKey(),
                                    "");
    }

    /**
     * Groups the instances by tag value and returns the first group that matches, in this order:
     * trace tag, local instance tag, configured default value. If none matches, the input is
     * returned. For example, with tags gray, gray and blue and trace tag blue, the one blue
     * instance is returned. With trace tag red, no local tag and default gray, the two gray
     * instances are returned.
     */
    private List<AppInstance> getServiceInstanceMatchedTag(List<AppInstance> instances){
        Map<String, List<AppInstance>> multimap = new HashMap<>();
        SameTagPreferredStrategy sameTagPreferredStrategy = discoveryStrategy.getSameTagPreferred();
        for (AppInstance instance : instances) {
            String key =
                  instance
                        .getAppMetadata()
                        .getOrDefault(
                              sameTagPreferredStrategy.getDefaultTagKey(),
                              NOT_TAG_MARK);
            List<AppInstance> instanceList = multimap.get(key);
            if (null == instanceList) {
                instanceList = new ArrayList<>();
                instanceList.add(instance);
                multimap.put(key, instanceList);
                continue;
            }
            instanceList.add(instance);
        }

        if (sameTagPreferredStrategy.isTraceTagEnabled()) {
            String traceTag = obtainTraceTag(sameTagPreferredStrategy);
            // An empty trace tag, or one that no instance carries, falls through to the local tag.
            if (Strings.isNotEmpty(traceTag)
                    && multimap.containsKey(traceTag)) {
                return multimap.get(traceTag);
            }
        }

        if (sameTagPreferredStrategy.isLocalTagEnabled()) {
            // The local tag is this application's own metadata value under the same tag key.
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

        // The default tag value is matched as given, with no emptiness check.
        if (multimap.containsKey(
              sameTagPreferredStrategy.getDefaultTagValue())) {
            return multimap.get(
                  sameTagPreferredStrategy.getDefaultTagValue());
        }

        return instances;
    }
}
