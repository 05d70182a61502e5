/*
 * Decides whether an incoming request matches a configured rule and, if it does, hands the rule's
 * inject map to the tracer bridge. The constructor turns the rule's HTTP parameter and header
 * expectations into a single condition, once. test builds a request-specific context through the
 * subclass's buildContext and evaluates that condition, and inject calls test before pushing the
 * map. Subclasses supply only the request type and how to read it.
 */
package org.zenritec.core.bootstrap.breaker.dip;

import java.util.List;
import java.util.Map;

import org.zenritec.core.bootstrap.breaker.routing.AppRoutingScope;
import org.zenritec.core.bootstrap.breaker.routing.condition.AppRoutingMatchers;
import org.zenritec.core.bootstrap.breaker.routing.condition.BaseCondition;
import org.zenritec.core.bootstrap.breaker.routing.condition.Conditions;
import org.zenritec.core.bootstrap.breaker.routing.condition.ExpectSpec;
import org.zenritec.core.bootstrap.breaker.routing.condition.RoutingConditionContext;
import org.zenritec.core.tracer.TracerBridgeFactory;

public abstract class AbstractAppDipService<T> {
    private AppRoutingDipInfo routingDipInfo;
    private BaseCondition condition;

    public AbstractAppDipService(AppRoutingDipInfo routingDipInfo) {
        this.routingDipInfo = routingDipInfo;
        this.condition = buildCondition(this.routingDipInfo.getRule());
    }


    /**
     * Returns false at once while disabled, so no context is built; otherwise the answer comes
     * from the condition built at construction.
     */
    public boolean test(T request) {
        if (!routingDipInfo.isEnabled()) {
            return false;
        }
        RoutingConditionContext context = buildContext(request);
        return condition.match(context);
    }


    public abstract RoutingConditionContext buildContext(T request);


    public AppRoutingDipInfo getRoutingDipInfo() {
        return this.routingDipInfo;
    }


    /**
     * Nothing is injected when the rule does not match, or when the inject map is null or empty.
     */
    public void inject(T request) {
        if (test(request)) {
            Map<String, String> injectMap = routingDipInfo.getRule().getInject();
            if (injectMap != null && !injectMap.isEmpty()) {
                TracerBridgeFactory.getTracerBridge().inject(injectMap);
            }
        }
    }


    /**
     * Starts from TRUE_CONDITION and ANDs in the parameter part and the header part, so a request
     * must satisfy both.
     */
    private BaseCondition buildCondition(AppDipRule appDipRule) {
        BaseCondition root = Conditions.TRUE_CONDITION;
        return root
                .and(buildParameterCondition(root, appDipRule.getHttp()))
                .and(buildHeaderCondition(root, appDipRule.getHttp()));
    }


    private BaseCondition buildParameterCondition(BaseCondition condition, AppDipMatch httpMatch) {
        List<ExpectSpec> expectSpecs = AppRoutingMatchers.getExpectSpecs(AppRoutingScope.PARAMETER, httpMatch::getParameters);
        return condition.and(Conditions.newCondition(expectSpecs));
    }


    private BaseCondition buildHeaderCondition(BaseCondition condition, AppDipMatch httpMatch) {
        List<ExpectSpec> expectSpecs = AppRoutingMatchers.getExpectSpecs(AppRoutingScope.HEADER, httpMatch::getHeaders);
        return condition.and(Conditions.newCondition(expectSpecs));
    }


}
