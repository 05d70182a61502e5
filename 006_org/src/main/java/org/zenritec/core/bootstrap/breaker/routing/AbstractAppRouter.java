/*
 * Filters a service's candidate instances down to those allowed by routing rules, on top of a
 * random load balancer. doRoute reads the enabled flag and fallback strategy from the
 * ApplicationRouting config, fetches the service's routing table through getRouting, and asks each
 * matched predicate in turn to filter the instances against the thread's condition context.
 * Routing tables are built once per service id by the subclass's appRoutingTable, cached, and
 * refreshed in place by the subscription registered with the AppRoutingService. The thread context
 * is opened with AppRouterContext.start before matching and cleared in the finally block.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.commons.constants.Constants;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.bootstrap.breaker.routing.condition.MapConditionContext;
import org.zenritec.core.bootstrap.breaker.routing.service.AppRoutingService;
import org.zenritec.core.bootstrap.loadbalancer.RandomAppLoadBalancer;

public abstract class AbstractAppRouter<T> extends RandomAppLoadBalancer<T>
        implements
        AppRouter<T> {
    
    protected final Logger log = LoggerFactory.getLogger(this.getClass());
    
    private AppRoutingService routingService;
    
    private ApplicationRouting routingConfig;
    
    private AppContext appContext;
    
    public AbstractAppRouter(AppRoutingService routingService, ApplicationRouting routingConfig, AppContext appContext) {
        this.routingService = routingService;
        this.routingConfig = routingConfig;
        this.appContext = appContext;
    }
    
    /**
     * One table per service id; it is concurrent so getRouting can check it without locking while
     * a single builder fills it under the instance lock.
     */
    Map<String, AbstractAppRoutingTable<T>> routingCache = new ConcurrentHashMap<>();
    
    protected AbstractAppRoutingTable<T> getRouting(String serviceId) {
        // Without a routing service nothing is cached, so every call returns a fresh empty table.
        if (null == routingService) {
            log.warn("AppRoutingService is null, use empty AbstractAppRoutingTable.");
            return AbstractAppRoutingTable.emptyAbstractAppRoutingTable();
        }
        // Double-checked: the second containsKey inside the lock keeps two threads from both
        // subscribing and building a table for the same service.
        if (!routingCache.containsKey(serviceId)) {
            synchronized (this) {
                if (!routingCache.containsKey(serviceId)) {
                    // The listener refreshes the cached table later; it does nothing until the put
                    // below has stored the table for this service id.
                    List<AppRouting> routingList = routingService.getSubscribedRoutings(serviceId, (r) -> {
                        // Events of every service reach this subscriber; only this service's apply.
                        if (!serviceId.equals(r.getServiceId())) {
                            return;
                        }
                        List<AppRouting> routingRules = r.getRouteRules();
                        AbstractAppRoutingTable<T> routingTable = routingCache.get(serviceId);
                        if (routingTable != null) {
                            routingTable.refresh(routingRules);
                        }
                    });
                    AbstractAppRoutingTable<T> serviceRouting = appRoutingTable(serviceId, routingList);
                    routingCache.put(serviceId, serviceRouting);
                }
            }
        }
        
        return routingCache.get(serviceId);
    }
    
    @Override
    public List<T> doRoute(String serviceId, List<T> instances) {
        // With routing disabled, instances come back untouched, even when null, and no thread
        // context is opened.
        if (!routingConfig.isEnabled()) {
            return instances;
        }
        // 1.初始化 - 填充App相关的参数到RouterContext中
        try {
            // Creates a context only if the thread has none, so attributes added earlier with
            // AppRouterContext.addAttribute stay visible to the predicates.
            AppRouterContext.start(this.appContext);
            // Null input yields an empty list; the finally block still clears the context.
            if (instances == null) {
                return new ArrayList<>();
            }
            // 2.获取路由表,并做规则匹配
            MapConditionContext context = AppRouterContext.toConditionContext();
            List<AppRoutingPredicate<T>> predicates = getRouting(serviceId).getMatchedRoutingPredicates();
            // Predicates are tried in the table's order and the first non-empty result wins; a
            // predicate whose chosen destination matches no instance lets the next one try.
            for (AppRoutingPredicate<T> predicate : predicates) {
                List<T> result = predicate.filter(context, instances);
                if (!result.isEmpty()) {
                    // 匹配到了路由规则，就使用路由匹配的结果
                    return result;
                }
            }
            // 3.没有匹配到任何路由规则，使用路由配置中的默认策略
            switch (this.routingConfig.getStrategy()) {
                // No rule matched. ALL returns an empty list; SPECIFIED returns an empty list only
                // when serviceId is in getSpecifiedServices, e.g. list ["order"] with serviceId
                // "order" gives empty while "user" gives the original list; MATCHED and any other
                // value return the original instances.
                case ALL :
                    return new ArrayList<>();
                case SPECIFIED :
                    if (this.routingConfig.getSpecifiedServices().contains(serviceId)) {
                        // 如果在特定服务名的列表中，则路由返回空，后续服务会fallback调用
                        return new ArrayList<>();
                    } else
                        // 如果不在特定服务名的列表中，则返回原始实例列表
                        return instances;
                default :
                    return instances;
            }
        } finally {
            // Removes the thread's context, including attributes set before doRoute was called, so
            // a later call on the same thread starts from a new context.
            AppRouterContext.end();
        }
    }
    
    /**
     * Subclass hook that builds the table for a service from the rules returned at subscription;
     * called once per service id while holding the instance lock.
     */
    public abstract AbstractAppRoutingTable<T> appRoutingTable(String serviceId, List<AppRouting> routings);
    
    public AppRoutingService getRoutingService() {
        return this.routingService;
    }
    
    @Override
    public int getWeight(T instance) {
        // Reads the instance's "__weight" metadata as an int, e.g. "20" gives 20; a missing key
        // falls back to the default weight string, and a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        return Integer.parseInt(getMetadata(instance).getOrDefault("__weight", Constants.Zodiac.DEFAULT_APP_WEIGHT_STR));
    }
    
    protected final AppContext getAppContext() {
        return this.appContext;
    }
}
