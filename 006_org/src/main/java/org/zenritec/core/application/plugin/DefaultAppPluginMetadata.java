/*
 * Its constructors are private, so instances can only come from the newMetadata factories.
 */
package org.zenritec.core.application.plugin;

import java.util.Map;

public class DefaultAppPluginMetadata extends AbstractAppPluginMetadata {

    private static final long serialVersionUID = -8181718203039045351L;

    private DefaultAppPluginMetadata() {
        super();
    }

    private DefaultAppPluginMetadata(Map<? extends String, ? extends String> m) {
        super(m);
    }

    public static DefaultAppPluginMetadata newMetadata() {
        return new DefaultAppPluginMetadata();
    }

    public static DefaultAppPluginMetadata newMetadata(AppPluginMetadata metadata) {
        // The HashMap copy constructor copies the entries, so later changes to the argument do not
        // affect the result. A null argument throws NullPointerException.
        return new DefaultAppPluginMetadata(metadata);
    }

    public static DefaultAppPluginMetadata newMetadata(Map<String, String> metadata) {
        return new DefaultAppPluginMetadata(metadata);
    }
}
