/*
 * While the bundle runs, a ServiceTracker follows LogService registrations and pushes the current
 * one into the OSGISlf4jLoggerFactory taken from the static binder. Each newly tracked service
 * becomes the delegate. When one is removed, the delegate switches to whatever the tracker still
 * holds, or null.
 */
package org.slf4j.impl;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.log.LogService;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Tracks the framework's {@linkplain LogService Log Service} and hands it to the bound
 * {@link OSGISlf4jLoggerFactory}, or null once none is left.
 */
public final class OSGISlf4jBundleActivator implements BundleActivator {
    private volatile ServiceTracker<LogService, LogService> serviceTracker;

    public void start(BundleContext context) {
        final OSGISlf4jLoggerFactory factory = StaticLoggerBinder.getSingleton().getLoggerFactory();
        serviceTracker = new ServiceTracker<LogService, LogService>(context, LogService.class, null) {
            @Override
            public LogService addingService(ServiceReference<LogService> reference) {
                LogService logService = super.addingService(reference);
                factory.setDelegate(logService);
                return logService;
            }

            @Override
            public void removedService(ServiceReference<LogService> reference, LogService logService) {
                super.removedService(reference, logService);
                // The removed service has already left the tracker at this point, so getService
                // returns another tracked service or null.
                factory.setDelegate(getService());
            }
        };
        serviceTracker.open();
    }

    public void stop(BundleContext context) {
        // Relies on start having created the tracker; closing it reports each still-tracked
        // service to removedService.
        serviceTracker.close();
    }
}
