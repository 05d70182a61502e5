/*
 * Checks that calls made through SLF4J and through Jetty's logging reach the manager. A
 * java_logger subscriber at TRACE records every node. After shutdown has delivered the queue, each
 * recorded line is matched by level, node name and text.
 */
package com.dravivo.logging.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jetty.util.log.Log;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

/** SLF4J and Jetty bind once per JVM, so both go through this one manager. */
class BridgesTest {

	@Test
	void slf4jAndJettyLogLandOnTheirNodes() {
		JulRecorder jul = JulRecorder.attach();
		LogManager manager = new LogManager();
		manager.createSubscriber(new JSONObject().put("name", "jul").put("type", "java_logger").put("autosubscribe", "TRACE"));
		manager.start();

		LoggerFactory.getLogger("com.example.Shop").info("sold {} items", 3);
		// Logger names under net.sf.ehcache land on node Caching, and their warnings arrive
		// lowered to DEBUG.
		LoggerFactory.getLogger("net.sf.ehcache.Cache").warn("cache {} full", "users");
		LoggerFactory.getLogger("akka.actor.Worker").error("worker down");
		// This logger name must produce nothing at all.
		LoggerFactory.getLogger("akka.event.slf4j.Slf4jLogger").error("dropped");
		// Jetty's placeholder stays unfilled: the text keeps {} and the argument follows after a
		// dash, as the assertion below expects.
		Log.getLogger("org.eclipse.jetty.server.Server").warn("port {} busy", 8080);
		Log.getLogger("org.eclipse.jetty.server.Server").info("started");
		manager.shutdown();

		assertTrue(jul.has("INFO - com.example.Shop: sold 3 items"), jul.lines.toString());
		assertTrue(jul.has("DEBUG - Caching: cache users full"));
		assertFalse(jul.has("WARNING - Caching"));
		assertTrue(jul.has("ERROR - ActorSystem: worker down"));
		assertFalse(jul.has("dropped"));
		assertTrue(jul.has("WARNING - Jetty: port {} busy - 8080"));
		assertTrue(jul.has("DEBUG - Jetty: started"));
	}
}
