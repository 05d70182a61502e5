package net.rumati.logging.muffero;

/**
 * Stand-in for Muffero's logger (net.rumati.logging.muffero), outside code that no registry serves
 * (used by 015_impl's MufferoLoggerAdapter): each message goes to standard output as
 * "LEVEL name - message", followed by the throwable's stack trace when there is one.
 */
public class Logger {

    private final String name;

    Logger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void debug(String message, Throwable t) {
        write("DEBUG", message, t);
    }

    public void info(String message, Throwable t) {
        write("INFO", message, t);
    }

    public void warn(String message, Throwable t) {
        write("WARN", message, t);
    }

    public void error(String message, Throwable t) {
        write("ERROR", message, t);
    }

    private void write(String level, String message, Throwable t) {
        System.out.println(level + " " + name + " - " + message);
        if (t != null) {
            t.printStackTrace(System.out);
        }
    }
}
