package org.zenritec.commons.util.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public abstract class Springs {

    private Springs() {
    }

    /**
     * The single bean of the type, or null when there is no context, no single such bean
     * or the context is not refreshed yet.
     */
    public static <T> T getBean(ApplicationContext applicationContext, Class<T> type) {
        if (applicationContext == null) {
            return null;
        }
        try {
            return applicationContext.getBean(type);
        } catch (BeansException | IllegalStateException e) {
            // IllegalStateException: a context that is not refreshed yet has no beans to give.
            return null;
        }
    }
}
