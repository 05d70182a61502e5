package org.zenritec.commons.util.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public abstract class Springs {

    private Springs() {
    }

    /**
     * The single bean of the type, or null when there is no context or no single such bean.
     */
    public static <T> T getBean(ApplicationContext applicationContext, Class<T> type) {
        if (applicationContext == null) {
            return null;
        }
        try {
            return applicationContext.getBean(type);
        } catch (BeansException e) {
            return null;
        }
    }
}
