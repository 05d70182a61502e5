package org.zenritec.core.bootstrap.config.client;

/**
 * The config client state last acted on, shared by the whole process.
 */
public final class AppConfigClientStateHolder {

    private static volatile String state;

    private AppConfigClientStateHolder() {
    }

    public static String getState() {
        return state;
    }

    public static void setState(String newState) {
        state = newState;
    }
}
