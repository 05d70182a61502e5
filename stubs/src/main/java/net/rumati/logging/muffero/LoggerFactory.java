package net.rumati.logging.muffero;

/**
 * Stand-in for Muffero's logger factory (net.rumati.logging.muffero), outside code that no registry
 * serves (used by 015_impl's MufferoLoggerFactory): hands out a {@link Logger} for a name.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
