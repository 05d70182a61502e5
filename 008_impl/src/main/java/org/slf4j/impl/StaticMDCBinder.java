package org.slf4j.impl;

import org.slf4j.helpers.BasicMDCAdapter;
import org.slf4j.spi.MDCAdapter;

public final class StaticMDCBinder {
	public static final StaticMDCBinder SINGLETON = new StaticMDCBinder();

	/**
	 * Created once per binder, so every getMDCA call returns the same shared adapter.
	 */
	private final BasicMDCAdapter adapter = new BasicMDCAdapter();

	/**
	 * Return the MDC adapter held by this binder.
	 * 
	 * @return the MDC adapter
	 */
	public MDCAdapter getMDCA() {
		return adapter;
	}

	public String getMDCAdapterClassStr() {
		return adapter.getClass().getName();
	}
}
