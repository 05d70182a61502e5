/*
 * Reactive WebFilter form of the discovery-strategy filter. When the filter is managed by Spring,
 * afterPropertiesSet resolves the local tag once, and each request then runs tag propagation
 * before the chain continues.
 */
package org.zenritec.core.bootstrap.discovery.server;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.lang.NonNull;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;
import org.zenritec.core.bootstrap.discovery.AppDiscoveryStrategyInfo;

import reactor.core.publisher.Mono;

/**
 * 发现策略的响应式过滤器。
 *
 */
public class AppDiscoveryStrategyReactiveFilter extends AbstractAppDiscoveryStrategyFilter implements WebFilter, InitializingBean {
    public AppDiscoveryStrategyReactiveFilter(AppDiscoveryStrategyInfo appDiscoveryStrategy) {
        super(appDiscoveryStrategy);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        //初始化。
        initStrategy();
    }

    /**
     * internalFilter runs synchronously when filter is called, on the calling thread, before the
     * downstream chain is assembled; it is not deferred into the returned Mono.
     */
    @Override
    public Mono<Void> filter(@NonNull ServerWebExchange serverWebExchange, @NonNull WebFilterChain webFilterChain) {
        //开始过滤。
        internalFilter();
        //下一个过滤器。
        return webFilterChain.filter(serverWebExchange);
    }
}
