/*
 * Shared logic for the servlet and reactive request filters. initStrategy resolves this instance's
 * tag once, and internalFilter runs on each request to push that tag into the tracer when the
 * incoming trace carries a tag. initStrategy must run first, because localTag stays null until it
 * does.
 */
package org.zenritec.core.bootstrap.discovery.server;

import com.google.common.collect.ImmutableMap;

import org.zenritec.commons.util.Strings;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryStrategyInfo;
import org.zenritec.core.bootstrap.discovery.SameTagPreferredStrategy;
import org.zenritec.core.tracer.TracerBridgeFactory;

public abstract class AbstractAppDiscoveryStrategyFilter {
    private AppDiscoveryStrategyInfo appDiscoveryStrategy;

    private SameTagPreferredStrategy sameTagPreferredStrategy;

    private String localTag;

    public AbstractAppDiscoveryStrategyFilter(AppDiscoveryStrategyInfo appDiscoveryStrategy) {
        this.appDiscoveryStrategy = appDiscoveryStrategy;
        this.sameTagPreferredStrategy = appDiscoveryStrategy.getSameTagPreferred();
    }

    /**
     * With default settings, metadata {"__role": "gray"} gives a localTag of "gray" only when
     * localTagEnabled is true. Otherwise, or when the key is missing, the localTag is "default".
     */
    protected final void initStrategy() {
        // 先使用默认的标签值。
        localTag = sameTagPreferredStrategy.getDefaultTagValue();
        if (sameTagPreferredStrategy.isLocalTagEnabled()) {
            localTag = AppContext.getAppMetadata()
                .getOrDefault(sameTagPreferredStrategy.getDefaultTagKey(),
                    sameTagPreferredStrategy.getDefaultTagValue());
        }
    }

    protected final void internalFilter() {
        // 判断同标签优先的策略是否启用。
        if (appDiscoveryStrategy.isEnabled() && appDiscoveryStrategy.getSameTagPreferred().isEnabled()
            && sameTagPreferredStrategy.isTraceTagEnabled()) {
            //从跟踪上下文中获取标签值。
            String traceTagValue = TracerBridgeFactory.getTracerBridge().getBaggage()
                .get(appDiscoveryStrategy.getSameTagPreferred().getTraceTagKey());
            // Injection happens only when the baggage holds a trace tag and this instance is not
            // on the default tag. Baggage "__trace-role"="x" with a localTag of "gray" injects
            // {"__role": "gray"}, while a localTag of "default" injects nothing.
            if (Strings.isNotEmpty(traceTagValue) && Strings.notEqStr(sameTagPreferredStrategy.getDefaultTagValue(),
                localTag)) {
                // The local tag is carried under the key the discovery interceptors read the trace
                // tag from.
                TracerBridgeFactory.getTracerBridge()
                    .inject(ImmutableMap.of(sameTagPreferredStrategy.getDefaultTagKey(), localTag));
            }
        }
    }
}
