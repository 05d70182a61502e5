package org.zenritec.commons.info;

import org.springframework.core.SpringVersion;

/**
 * Release information of the framework, read from its jar's manifest, and of the server it runs on.
 */
public abstract class Infos {

    private static final Package PACKAGE = Infos.class.getPackage();

    private Infos() {
    }

    /**
     * The framework's full version, or null when it doesn't run from its jar.
     */
    public static String buildVersion() {
        return PACKAGE == null ? null : PACKAGE.getImplementationVersion();
    }

    /**
     * The build version without its qualifier ("1.2.3-SNAPSHOT" gives "1.2.3"), or "" when unknown:
     * it is published as a system property, which cannot be null.
     */
    public static String shortReleaseVersion() {
        String version = buildVersion();
        if (version == null) {
            return "";
        }
        int dash = version.indexOf('-');
        return dash < 0 ? version : version.substring(0, dash);
    }

    /**
     * The framework's title from the manifest, or its package name.
     */
    public static String releaseName() {
        String title = PACKAGE == null ? null : PACKAGE.getImplementationTitle();
        return title != null ? title : "org.zenritec";
    }

    /**
     * Operating system and Java runtime, for example "Linux 6.1 / Java 17.0.9".
     */
    public static String serverShortInfo() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " / Java "
                + System.getProperty("java.version");
    }

    public static String springVersion() {
        return SpringVersion.getVersion();
    }
}
