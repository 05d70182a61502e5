/*
 * Data holder that extends Information with an id, a signal type and a map from time events to
 * long-valued times. It is the entity that InformationExchangeRepoAsync inserts, finds by id and
 * streams.
 */
package org.zenritec.core.web.reactive.entity;

import java.util.Map;

import org.zenritec.commons.model.ext.ExBase;
import org.zenritec.commons.model.ext.ExEnum;
import org.zenritec.commons.model.ext.Time;
import org.zenritec.commons.model.ext.TimeEvent;
import org.zenritec.core.web.reactive.model.Information;

public class InformationExchange extends Information {

    private static final long serialVersionUID = 351178963070092210L;
    private String id;

    private ExEnum signalType;

    private Map<TimeEvent, Time<Long>> events;

    public InformationExchange() {
    }

    /**
     * Stores the given map itself, not a copy, so later changes by the caller show through
     * getEvents.
     */
    public InformationExchange(String id, ExEnum signalType, Map<TimeEvent, Time<Long>> events) {
        this.id = id;
        this.signalType = signalType;
        this.events = events;
    }

    /**
     * Only the ExBase fields that Information copies are filled; id, signalType and events stay
     * null.
     */
    public InformationExchange(ExBase exBase) {
        super(exBase);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ExEnum getSignalType() {
        return signalType;
    }

    public void setSignalType(ExEnum signalType) {
        this.signalType = signalType;
    }

    public Map<TimeEvent, Time<Long>> getEvents() {
        return events;
    }

    public void setEvents(Map<TimeEvent, Time<Long>> events) {
        this.events = events;
    }
}
