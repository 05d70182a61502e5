package org.zenritec.core.support;

import org.springframework.context.ApplicationContext;

/**
 * Process-wide holder of the running application's context, for code that Spring does not create.
 */
public class SpringContextHolder {

    private static volatile ApplicationContext applicationContext;

    private SpringContextHolder() {
    }

    /**
     * @return the context, or null before it is set
     */
    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(ApplicationContext applicationContext) {
        SpringContextHolder.applicationContext = applicationContext;
    }

}
