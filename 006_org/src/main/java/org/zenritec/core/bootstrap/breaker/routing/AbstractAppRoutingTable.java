/*
 * Keeps one service's routing rules as predicates, built by the subclass's predicate factory, in
 * rule order. refresh rebuilds the whole list and swaps it in with a single assignment to a
 * volatile field. Readers call getMatchedRoutingPredicates to filter that list against the current
 * trace context.
 */
package org.zenritec.core.bootstrap.breaker.routing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The routing rules of one service, held as predicates in rule order.
 */
public abstract class AbstractAppRoutingTable<T> implements AppRoutingTable<T> {

    private final String serviceId;

    /**
     * refresh only ever replaces this reference and never changes the list in place. Volatile lets
     * other threads see a new rule set as soon as it is assigned.
     */
    private volatile List<AppRoutingPredicate<T>> predicates = Collections.emptyList();

    public AbstractAppRoutingTable(String serviceId, List<AppRouting> routings) {
        this.serviceId = serviceId;
        // Calling refresh here runs the subclass's predicate() before the subclass constructor
        // body, so predicate must not rely on subclass fields.
        refresh(routings);
    }

    /**
     * A table without rules, so no predicate ever matches.
     */
    public static <T> AbstractAppRoutingTable<T> emptyAbstractAppRoutingTable() {
        return new AbstractAppRoutingTable<T>(null, null) {
            @Override
            public AppRoutingPredicate<T> predicate(AppRouting routing) {
                return new AppRoutingPredicate<T>(routing) {
                    @Override
                    public Map<String, String> getMetadata(T instance) {
                        return Collections.emptyMap();
                    }
                };
            }
        };
    }

    /**
     * The predicates whose routing's tracing matcher matches the current router context.
     */
    public List<AppRoutingPredicate<T>> getMatchedRoutingPredicates() {
        // Filters again on every call, so the result follows the current context. The result is a
        // new list, empty when nothing matches.
        return this.predicates.stream().filter(AppRoutingPredicate::isTracingMatched).collect(Collectors.toList());
    }

    @Override
    public AbstractAppRoutingTable<T> refresh(List<AppRouting> routings) {
        // The new list is filled completely before the single assignment below, so a reader sees
        // either the old rule set or the new one, never a partial one.
        List<AppRoutingPredicate<T>> newPredicates = new ArrayList<>();
        // Null routings give an empty table.
        if (routings != null) {
            for (AppRouting routing : routings) {
                newPredicates.add(predicate(routing));
            }
        }
        this.predicates = newPredicates;
        return this;
    }

    @Override
    public String getServiceId() {
        return this.serviceId;
    }
}
