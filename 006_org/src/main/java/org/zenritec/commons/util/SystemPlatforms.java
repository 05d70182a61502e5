package org.zenritec.commons.util;

import java.util.Locale;

public abstract class SystemPlatforms {

    public static final String OS_NAME = System.getProperty("os.name");

    private static final String OS = OS_NAME == null ? "" : OS_NAME.toLowerCase(Locale.ROOT);

    private SystemPlatforms() {
    }

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static boolean isLinux() {
        return OS.startsWith("linux");
    }

    public static boolean isMacOs() {
        return OS.startsWith("mac");
    }
}
