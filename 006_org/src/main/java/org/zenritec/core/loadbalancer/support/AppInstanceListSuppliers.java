/*
 * Provides fixed, in-memory instance list suppliers for a service id, either as a supplier or
 * wrapped in an object provider, so a static set of instances can be used wherever a supplier or
 * provider is expected.
 */
package org.zenritec.core.loadbalancer.support;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.zenritec.core.application.AppInstance;
import org.zenritec.core.loadbalancer.core.AppInstanceListSupplier;
import org.zenritec.core.support.ObjectListSuppliers;
import org.zenritec.core.support.SimpleObjectProvider;

import reactor.core.publisher.Flux;

public final class AppInstanceListSuppliers extends ObjectListSuppliers {

    private AppInstanceListSuppliers() {
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    public static AppInstanceListSupplier from(String serviceId, AppInstance ... instances) {
        return new AppInstanceListSupplier() {
            @Override
            public Flux<List<AppInstance>> get() {
                // Each subscription emits one list that is a view over the varargs array, because
                // Arrays.asList does not copy, so later changes to that array show through.
                return Flux.just(Arrays.asList(instances));
            }

            @Override
            public String getServiceId() {
                return serviceId;
            }
        } ;
    }

    public static ObjectProvider<AppInstanceListSupplier> toProvider(String serviceId, AppInstance ... instances) {
        return new SimpleObjectProvider<>(from(serviceId, instances));
    }
}
