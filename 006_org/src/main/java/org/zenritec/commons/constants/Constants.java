/*
 * Default setting values; interface fields are implicitly public static final.
 */
package org.zenritec.commons.constants;

/**
 * Default values of the framework's settings.
 */
public interface Constants {

    interface Spring {
        Integer DEFAULT_SERVER_PORT_NUMBER = 8080;
    }

    interface Zodiac {
        Integer DEFAULT_APP_WEIGHT = 100;
        /**
         * The default weight, 100, as text.
         */
        String DEFAULT_APP_WEIGHT_STR = String.valueOf(DEFAULT_APP_WEIGHT);
        /**
         * Follows the server port default, 8080.
         */
        Integer DEFAULT_APP_PORT = Spring.DEFAULT_SERVER_PORT_NUMBER;
    }
}
