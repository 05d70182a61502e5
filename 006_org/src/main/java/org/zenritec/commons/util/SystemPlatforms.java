/*
 * Reports the running operating system through commons-lang3 SystemUtils, whose flags are derived
 * from the os.name system property when SystemUtils loads.
 */
package org.zenritec.commons.util;

import org.apache.commons.lang3.SystemUtils;

public abstract class SystemPlatforms {

    public static final String OS_NAME = SystemUtils.OS_NAME;

    private SystemPlatforms() {
    }

    public static boolean isWindows() {
        return SystemUtils.IS_OS_WINDOWS;
    }

    public static boolean isLinux() {
        return SystemUtils.IS_OS_LINUX;
    }

    /**
     * True for any os.name that starts with Mac.
     */
    public static boolean isMacOs() {
        return SystemUtils.IS_OS_MAC;
    }
}
