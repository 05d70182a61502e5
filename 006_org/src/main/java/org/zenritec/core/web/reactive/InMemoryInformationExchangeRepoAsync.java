package org.zenritec.core.web.reactive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.zenritec.commons.model.ext.Time;
import org.zenritec.commons.model.ext.TimeEvent;
import org.zenritec.core.web.reactive.entity.InformationExchange;

import jodd.bean.BeanUtil;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The framework's own exchange store: records kept in memory by id. A record's API hit is the time
 * of its START event.
 */
public class InMemoryInformationExchangeRepoAsync implements InformationExchangeRepoAsync {

    private final Map<String, InformationExchange> records = new ConcurrentHashMap<>();

    @Override
    public Mono<InformationExchange> insert(InformationExchange informationExchange) {
        return Mono.fromCallable(() -> {
            records.put(informationExchange.getId(), informationExchange);
            return informationExchange;
        });
    }

    @Override
    public Mono<InformationExchange> findById(String flowNo) {
        return Mono.fromCallable(() -> records.get(flowNo));
    }

    /**
     * The records whose START time lies between left and right, both included.
     */
    @Override
    public Flux<InformationExchange> findByApiHitsBetween(long left, long right) {
        return Flux.defer(() -> Flux.fromIterable(records.values())).filter(record -> {
            Time<Long> start = record.getEvents() == null ? null : record.getEvents().get(TimeEvent.START);
            return start != null && start.getTime() != null && start.getTime() >= left && start.getTime() <= right;
        });
    }

    /**
     * Sets the named property of the record with the id; false when there is no such record.
     */
    @Override
    public <T> Mono<Boolean> updateAttribute(String idKv, String field, T value) {
        return Mono.fromCallable(() -> {
            InformationExchange record = records.get(idKv);
            if (record == null) {
                return Boolean.FALSE;
            }
            BeanUtil.declared.setProperty(record, field, value);
            return Boolean.TRUE;
        });
    }
}
