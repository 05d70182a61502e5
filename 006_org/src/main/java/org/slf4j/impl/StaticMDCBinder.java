package org.slf4j.impl;

import org.slf4j.spi.MDCAdapter;
import org.zenritec.core.logging.slf4j.ExtendedMDCAdapter;

/**
 * 描述:
 * 为 slf4j 提供 {@link ExtendedMDCAdapter} 作为 MDC 适配器
 *
 * @see org.slf4j.spi.MDCAdapter
 */
public class StaticMDCBinder {

    /**
     * slf4j binds the MDC by looking up this class name and its SINGLETON field, so both must stay
     * as they are.
     */
    public static final StaticMDCBinder SINGLETON = new StaticMDCBinder();

    private StaticMDCBinder() {
    }

    /**
     * Each call creates a new ExtendedMDCAdapter instead of reusing one.
     */
    public MDCAdapter getMDCA() {
        return new ExtendedMDCAdapter();
    }

    public String getMDCAdapterClassStr() {
        return ExtendedMDCAdapter .class.getName();
    }
}
