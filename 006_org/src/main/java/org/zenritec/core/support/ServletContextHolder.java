package org.zenritec.core.support;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;

/**
 * Process-wide holder of a web application's ServletContext, set together with its Spring context.
 */
public class ServletContextHolder {

    private static volatile ServletContext servletContext;

    private ServletContextHolder() {
    }

    /**
     * @return the servlet context, or null before it is set or in a non-servlet application
     */
    public static ServletContext getServletContext() {
        return servletContext;
    }

    public static void setServletContex(ApplicationContext applicationContext, ServletContext servletContext) {
        SpringContextHolder.setApplicationContext(applicationContext);
        ServletContextHolder.servletContext = servletContext;
    }

}
