/*
 * Defines one logging contract: five levels, an exception variant, name, and trace check.
 */
package com.melrevan.foton.common.sdk.log;

/**
 * <p>系统各平台统一日志输出接口<p>
 */
public interface ILogger {
    void trace(String msg);
    void info(String msg);
    void debug(String msg);
    void warn(String msg);
    void error(String msg);
    void error(String msg, Throwable t);
    String getName();
    boolean isTraceEnabled();
}
