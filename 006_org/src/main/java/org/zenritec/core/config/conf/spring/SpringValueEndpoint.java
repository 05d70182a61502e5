/*
 * Passes configuration changes on to Spring. On each change it looks up the
 * SpringAutoUpdateConfChangeListener bean in the context held by SpringContextHolder and gives it
 * only the key as a string; the value and the operation are dropped.
 */
package org.zenritec.core.config.conf.spring;

import org.zenritec.commons.util.spring.Springs;
import org.zenritec.core.config.conf.ConfChangeListener;
import org.zenritec.core.config.conf.ConfOperation;
import org.zenritec.core.support.SpringContextHolder;

/**
 * Fire the listener after the configuration is changed
 */
public class SpringValueEndpoint implements ConfChangeListener {


    @Override
    public void onChange(Object key, Object value, ConfOperation opt) {
        SpringAutoUpdateConfChangeListener listener = Springs.getBean(SpringContextHolder.getApplicationContext(), SpringAutoUpdateConfChangeListener.class);
        // If the context has no such bean, the change is ignored without error.
        if (listener == null) {
            return;
        }
        listener.onChange(key.toString());
    }

}
