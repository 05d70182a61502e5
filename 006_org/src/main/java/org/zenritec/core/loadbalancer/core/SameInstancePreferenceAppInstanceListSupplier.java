/*
 * Makes the load balancer keep returning one instance. selectedInstance records each choice, and
 * get narrows every later list to that instance when it is still present, matched by id or by host
 * and port. Before any choice is recorded, or once the chosen instance drops out, the full list
 * passes through.
 */
package org.zenritec.core.loadbalancer.core;

import java.util.Collections;
import java.util.List;

import org.zenritec.core.application.AppInstance;

import reactor.core.publisher.Flux;

/**
 * Keeps only the instance chosen last time while it is still among the candidates.
 */
public class SameInstancePreferenceAppInstanceListSupplier extends DelegatingAppInstanceListSupplier {

    /**
     * volatile, so a selection recorded on one thread is seen by get running on another.
     */
    private volatile AppInstance previouslyReturned;

    public SameInstancePreferenceAppInstanceListSupplier(AppInstanceListSupplier delegate) {
        super(delegate);
    }

    @Override
    public Flux<List<AppInstance>> get() {
        return getDelegate().get().map(instances -> {
            // Read once per list, so a selection arriving concurrently cannot change the value
            // partway through the loop.
            AppInstance previous = this.previouslyReturned;
            for (AppInstance instance : instances) {
                if (sameInstance(previous, instance)) {
                    return Collections.singletonList(instance);
                }
            }
            return instances;
        });
    }

    @Override
    public void selectedInstance(AppInstance instance) {
        super.selectedInstance(instance);
        this.previouslyReturned = instance;
    }
}
