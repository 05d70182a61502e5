package sbt;

/**
 * Stand-in for sbt 0.13's sbt.Logger, which is not on Maven Central (used by 018_impl's
 * AbstractSbtLoggerAdapter and StaticLoggerBinder): each message goes to standard output as
 * "[level] message", the way sbt's console shows it, and trace prints a throwable's stack trace.
 */
public class Logger {

    public void debug(String message) {
        write("debug", message);
    }

    public void info(String message) {
        write("info", message);
    }

    public void warn(String message) {
        write("warn", message);
    }

    public void error(String message) {
        write("error", message);
    }

    public void trace(Throwable t) {
        t.printStackTrace(System.out);
    }

    private void write(String level, String message) {
        System.out.println("[" + level + "] " + message);
    }
}
