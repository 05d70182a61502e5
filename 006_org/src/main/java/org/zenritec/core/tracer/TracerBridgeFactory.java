/*
 * Shares one TracerBridge, created when the class initialises, so every caller reads and writes
 * the same baggage stores.
 */
package org.zenritec.core.tracer;

/**
 * Hands out the process-wide {@link TracerBridge}.
 */
public final class TracerBridgeFactory {

    private static final TracerBridge TRACER_BRIDGE = new TracerBridge();

    private TracerBridgeFactory() {
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    public static TracerBridge getTracerBridge() {
        return TRACER_BRIDGE;
    }
}
