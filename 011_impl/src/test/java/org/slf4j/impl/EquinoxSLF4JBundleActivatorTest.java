/*
 * Starts an embedded OSGi framework in a temporary storage directory, runs the activator's start
 * and stop against its bundle context, and checks that start makes the activator the default
 * instance with an extended log service that stop clears again.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

class EquinoxSLF4JBundleActivatorTest {

	@Test
	void activatorTracksTheFrameworksExtendedLogService(@TempDir Path storage) throws Exception {
		// Uses the first FrameworkFactory that ServiceLoader finds on the classpath; if none is
		// found, next() throws.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString()));
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			EquinoxSLF4JBundleActivator activator = new EquinoxSLF4JBundleActivator();
			activator.start(context);
			assertSame(activator, EquinoxSLF4JBundleActivator.getDefaultInstance());
			assertNotNull(activator.getExtendedLogService());
			activator.stop(context);
			assertNull(activator.getExtendedLogService());
		} finally {
			framework.stop();
			// Runs even when an assertion fails, then waits up to ten seconds for the framework to
			// finish stopping.
			framework.waitForStop(10000);
		}
	}
}
