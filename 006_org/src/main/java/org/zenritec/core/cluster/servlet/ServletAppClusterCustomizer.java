/*
 * Customizer for web applications: when the refreshed context is a WebApplicationContext, it hands
 * the context and its ServletContext to ServletContextHolder. Other contexts are left untouched,
 * and the cluster service is not used.
 */
package org.zenritec.core.cluster.servlet;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.zenritec.core.cluster.AppClusterCustomizer;
import org.zenritec.core.cluster.AppClusterService;
import org.zenritec.core.support.ServletContextHolder;

/**
 * <p>
 * 这个主要用于webapp应用
 */
public class ServletAppClusterCustomizer implements AppClusterCustomizer {

    @Override
    public int getOrder() {
        return 1000;
    }

    @Override
    public void customize(AppClusterService clusterService, ConfigurableApplicationContext applicationContext) {
        // Non-web contexts, such as a reactive or plain application context, skip this customizer.
        if (applicationContext instanceof WebApplicationContext) {
            WebApplicationContext wac = (WebApplicationContext) applicationContext;
            ServletContextHolder.setServletContex(applicationContext, wac.getServletContext());
        }
    }
}
