/*
 * Captures one log record. The constructor stamps the current time and the calling thread's name
 * and id, and toLog renders all fields as a single line. LoggerUtil creates one event per send
 * call and prints what toLog returns. equals and hashCode cover all six fields, so two events
 * match only when every field, including the timestamp text, is equal.
 */
package com.melrevan.foton.common.sdk.log;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

public class LoggingEvent {
    /**
     * Milliseconds follow a colon, not a dot. DateTimeFormatter is immutable, so one shared static
     * instance serves every thread.
     */
    private static final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss:SSS");
    public String timestamp;
    private String level;
    private String threadName;
    private long threadId;
    private String loggerName;
    private Object message;

    /**
     * Time and thread come from the thread that runs the constructor, so build the event on the
     * thread that is logging.
     */
    public LoggingEvent(String level, String loggerName, Object message) {
        this.level = level;
        this.message = message;
        this.loggerName = loggerName;
        this.timestamp = LocalDateTime.now().format(dtf);
        Thread currentThread = Thread.currentThread();
        this.threadId = currentThread.getId();
        this.threadName = currentThread.getName();
    }
    public String toString() {
        return "LoggingEvent{timestamp=" + this.timestamp + ", level=" + this.level + ", message=" + this.message + ", threadName=\'" + this.threadName + '\'' + ", threadId=" + this.threadId + ", loggerName=\'" + this.loggerName + '\'' + '}';
    }
    /**
     * Each {} is filled in array order. For level INFO, thread main with id 1, logger Foo and
     * message hi, the line reads "<timestamp> |-INFO [main-1] Foo -| hi".
     */
    public String toLog(){
        FormattingTuple formatter = MessageFormatter.arrayFormat("{} |-{} [{}-{}] {} -| {}",
                new Object[]{timestamp, level,threadName,threadId,loggerName,message});
        return formatter.getMessage();
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getLevel() {
        return this.level;
    }

    public String getThreadName() {
        return this.threadName;
    }

    public long getThreadId() {
        return this.threadId;
    }

    public String getLoggerName() {
        return this.loggerName;
    }

    public Object getMessage() {
        return this.message;
    }

    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public void setThreadName(final String threadName) {
        this.threadName = threadName;
    }

    public void setThreadId(final long threadId) {
        this.threadId = threadId;
    }

    public void setLoggerName(final String loggerName) {
        this.loggerName = loggerName;
    }

    public void setMessage(final Object message) {
        this.message = message;
    }

    /**
     * Compares the thread id first, then each object field in turn, treating two nulls as equal
     * and returning false at the first mismatch.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LoggingEvent)) {
            return false;
        } else {
            LoggingEvent other = (LoggingEvent)o;
            // Asking the other object as well keeps the check symmetric when a subclass overrides
            // canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getThreadId() != other.getThreadId()) {
                return false;
            } else {
                Object this$timestamp = this.getTimestamp();
                Object other$timestamp = other.getTimestamp();
                if (this$timestamp == null) {
                    if (other$timestamp != null) {
                        return false;
                    }
                } else if (!this$timestamp.equals(other$timestamp)) {
                    return false;
                }

                label62: {
                    Object this$level = this.getLevel();
                    Object other$level = other.getLevel();
                    if (this$level == null) {
                        if (other$level == null) {
                            break label62;
                        }
                    } else if (this$level.equals(other$level)) {
                        break label62;
                    }

                    return false;
                }

                Object this$threadName = this.getThreadName();
                Object other$threadName = other.getThreadName();
                if (this$threadName == null) {
                    if (other$threadName != null) {
                        return false;
                    }
                } else if (!this$threadName.equals(other$threadName)) {
                    return false;
                }

                label48: {
                    Object this$loggerName = this.getLoggerName();
                    Object other$loggerName = other.getLoggerName();
                    if (this$loggerName == null) {
                        if (other$loggerName == null) {
                            break label48;
                        }
                    } else if (this$loggerName.equals(other$loggerName)) {
                        break label48;
                    }

                    return false;
                }

                Object this$message = this.getMessage();
                Object other$message = other.getMessage();
                if (this$message == null) {
                    if (other$message != null) {
                        return false;
                    }
                } else if (!this$message.equals(other$message)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * A subclass that adds fields can override this to reject plain LoggingEvent instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LoggingEvent;
    }

    /**
     * Starts at 1, and for each field multiplies by 59 and adds the field's hash, or 43 when the
     * field is null. Every setter changes a field used here, so an event must not be mutated while
     * it sits in a hash-based collection.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        long threadId = this.getThreadId();
        // The long id is folded into an int by XORing its high and low halves. For id 1 this gives
        // 1, so result becomes 1*59+1 = 60.
        result = result * PRIME + (int)(threadId >>> 32 ^ threadId);
        Object $timestamp = this.getTimestamp();
        result = result * PRIME + ($timestamp == null ? 43 : $timestamp.hashCode());
        Object $level = this.getLevel();
        result = result * PRIME + ($level == null ? 43 : $level.hashCode());
        Object $threadName = this.getThreadName();
        result = result * PRIME + ($threadName == null ? 43 : $threadName.hashCode());
        Object $loggerName = this.getLoggerName();
        result = result * PRIME + ($loggerName == null ? 43 : $loggerName.hashCode());
        Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        return result;
    }
}
