/*
 * Runs an OSGi framework in a temporary storage directory and wires the adapter to the framework's
 * log reader and to a manager. It then logs through the framework's LogService and polls until the
 * entry reaches node OSGi through a java_logger subscriber at TRACE.
 */
package com.dravivo.logging.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.service.log.LogReaderService;
import org.osgi.service.log.LogService;

class OSGILogAdapterTest {

	@TempDir
	File dir;

	@Test
	void osgiLogEntryLandsOnNodeOSGi() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, dir.getPath());
		// Cleans the storage on first init so no state from an earlier run is reused.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// Uses the first framework implementation found on the class path.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			JulRecorder jul = JulRecorder.attach();
			LogManager manager = new LogManager();
			manager.createSubscriber(new JSONObject().put("name", "jul").put("type", "java_logger").put("autosubscribe", "TRACE"));
			manager.start();

			OSGILogAdapter adapter = new OSGILogAdapter();
			adapter.setReader(context.getService(context.getServiceReference(LogReaderService.class)));
			adapter.setLogManager(manager);
			adapter.startup();
			LogService logService = context.getService(context.getServiceReference(LogService.class));
			logService.log(LogService.LOG_ERROR, "bundle failed", new RuntimeException("cause"));

			// Log listeners are called on the framework's own thread.
			for (int i = 0; i < 100 && !jul.has("OSGi: bundle failed"); i++)
				Thread.sleep(50);
			adapter.shutdown();
			manager.shutdown();
			// The adapter appends the bundle's symbolic name and an empty service field to the
			// text, and the cause's stack trace is recorded too.
			assertTrue(jul.has("ERROR - OSGi: bundle failed (bundle: org.eclipse.osgi, service: )"), jul.lines.toString());
			assertTrue(jul.has("java.lang.RuntimeException: cause"));
		} finally {
			framework.stop();
			// Waits at most ten seconds for the framework to stop.
			framework.waitForStop(10000);
		}
	}
}
