/*
 * Names a platform by a fixed string; LOCAL and DEFAULT are predefined, and subclasses may add
 * others through the protected constructor.
 */
package org.zenritec.core.application;

public class AppPlatform {

    public static final AppPlatform LOCAL = new AppPlatform("local");
    public static final AppPlatform DEFAULT = new AppPlatform("default");

    private final String platform;

    protected AppPlatform(String platform) {
        this.platform = platform;
    }

    public final String platform() {
        return platform;
    }
}
