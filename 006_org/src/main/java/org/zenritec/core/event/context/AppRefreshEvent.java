package org.zenritec.core.event.context;

import java.util.Collections;
import java.util.Map;

import org.zenritec.core.event.metadata.MetadataApplicationEvent;
import org.zenritec.core.event.metadata.MetadataEvent;

/**
 * Asks the application to refresh, e.g. after its rules changed; the metadata listeners answer it
 * with a MetadataRefreshEvent.
 */
public class AppRefreshEvent extends MetadataApplicationEvent {

    private static final long serialVersionUID = -4062298346447021390L;

    private final Object event;

    private final String eventDesc;

    public AppRefreshEvent(Object source, Object event, String eventDesc) {
        super(source);
        this.event = event;
        this.eventDesc = eventDesc;
    }

    public Object getEvent() {
        return this.event;
    }

    public String getEventDesc() {
        return this.eventDesc;
    }

    /**
     * The metadata of the triggering event when it carries any, else none.
     */
    @Override
    public Map<String, String> getMetadata() {
        return event instanceof MetadataEvent ? ((MetadataEvent) event).getMetadata() : Collections.emptyMap();
    }

}
