/*
 * Prefix lookup over the given Properties with an empty default prefix, following the parent's
 * source order.
 */
package org.zenritec.core.env;

import java.util.Properties;

public class EnvironmentProperties extends EnvironmentPrefixProperties {

    private static final long serialVersionUID = 586133338029766018L;

    public EnvironmentProperties(Properties properties) {
        super("", properties);
    }
}
