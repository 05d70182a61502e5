/*
 * Supplies a log level, ERROR unless an implementer overrides it.
 */
package org.zenritec.core.web.remote.annotation;

import org.slf4j.event.Level;

public interface RemoteApiLogLevelAdapter {

    default Level getLevel() {
        return Level.ERROR;
    }
}
