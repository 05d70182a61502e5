package org.zenritec.core.loadbalancer.core;

import java.util.Objects;

import org.zenritec.core.application.AppInstance;

/**
 * A supplier that works on the lists of another one.
 */
public abstract class DelegatingAppInstanceListSupplier implements AppInstanceListSupplier {

    private final AppInstanceListSupplier delegate;

    protected DelegatingAppInstanceListSupplier(AppInstanceListSupplier delegate) {
        this.delegate = delegate;
    }

    public AppInstanceListSupplier getDelegate() {
        return this.delegate;
    }

    @Override
    public String getServiceId() {
        return this.delegate.getServiceId();
    }

    @Override
    public void selectedInstance(AppInstance instance) {
        this.delegate.selectedInstance(instance);
    }

    /**
     * Whether two instances are the same server: same instance id, or same host and port.
     */
    protected static boolean sameInstance(AppInstance one, AppInstance other) {
        if (one == null || other == null) {
            return false;
        }
        if (one.getAppInstanceId() != null && other.getAppInstanceId() != null) {
            return one.getAppInstanceId().equals(other.getAppInstanceId());
        }
        return Objects.equals(one.getAppHost(), other.getAppHost())
                && Objects.equals(one.getAppPort(), other.getAppPort());
    }
}
