/*
 * Marks whether an application instance is online (UP) or offline (DOWN).
 */
package org.zenritec.core.application;

/**
 * 应用实例状态：上线（UP）或下线（DOWN）。
 */
public enum AppInstanceStatus {

    UP,

    DOWN

}
