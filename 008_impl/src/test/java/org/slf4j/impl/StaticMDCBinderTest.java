/*
 * Checks that MDC uses the same BasicMDCAdapter that StaticMDCBinder hands out, and that a value
 * put is read back; the key is removed afterwards because adapter state outlives the test.
 */
package org.slf4j.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.slf4j.helpers.BasicMDCAdapter;

class StaticMDCBinderTest {

	@Test
	void mdcKeepsValuesThroughTheSharedBasicAdapter() {
		MDC.put("user", "alice");
		assertEquals("alice", MDC.get("user"));
		assertEquals(BasicMDCAdapter.class, MDC.getMDCAdapter().getClass());
		assertEquals(StaticMDCBinder.SINGLETON.getMDCA(), MDC.getMDCAdapter());
		MDC.remove("user");
	}
}
