package org.zenritec.core.context.scope.refresh;

import org.springframework.context.ApplicationEvent;

public class AppRefreshScopeRefreshedEvent extends ApplicationEvent {
    private static final long serialVersionUID = 2628364841524759394L;

    /**
     * Default name (all beans are refreshed).
     */
    public static final String DEFAULT_NAME = "__applicationRefreshAll__";

    private String name;

    /**
     * Creates an event that refreshes all beans.
     */
    public AppRefreshScopeRefreshedEvent() {
        this(DEFAULT_NAME);
    }

    /**
     * Creates an event that refreshes the bean with the given name.
     * @param name the bean name
     */
    public AppRefreshScopeRefreshedEvent(String name) {
        // The name also serves as the event source, so it must be non-null, since ApplicationEvent
        // rejects a null source.
        super(name);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
