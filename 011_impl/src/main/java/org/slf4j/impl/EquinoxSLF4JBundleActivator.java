/*
 * Tracks the Equinox ExtendedLogService from bundle start to stop, and publishes the last
 * constructed activator statically so code in this package can fetch that service.
 */
package org.slf4j.impl;

import org.eclipse.equinox.log.ExtendedLogService;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public final class EquinoxSLF4JBundleActivator implements BundleActivator {

	private volatile ServiceTracker<?, ExtendedLogService> serviceTracker;

	private static volatile EquinoxSLF4JBundleActivator defaultInstance;
	
	public EquinoxSLF4JBundleActivator() {
		defaultInstance = this;
	}

	public void start(BundleContext context) {
		serviceTracker = new ServiceTracker<>(context,
				ExtendedLogService.class, null);
		serviceTracker.open();
	}

	public void stop(BundleContext context) {
		serviceTracker.close();
	}
	
	ExtendedLogService getExtendedLogService() {
		// Null when no such service is registered, and start must run first, since the tracker
		// field is unset until then.
		return serviceTracker.getService();
	}
	
	/**
	 * Returns null until an activator has been constructed.
	 */
	static EquinoxSLF4JBundleActivator getDefaultInstance() {
		return defaultInstance;
	}
}
